/*
 * Date-only picker dialog configured through a Builder and shown with show(). The Builder writes
 * the listener and the initial date into one picker instance, and show() copies them into a new
 * DialogFragment. The fragment fills a DatePicker, reports the chosen date or a cancel to the
 * listener, and dismisses itself.
 */
package com.renravik.view.datatime;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.renravik.bluebase.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期选择对话框，用Builder创建后show()
 */
public class SlideDateTimePicker {
	private FragmentManager fragmentManager;
	private SlideDateTimeListener listener;
	private Date initialDate;

	/**
	 * Private, so instances come only from Builder, which creates exactly one per builder.
	 */
	private SlideDateTimePicker(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Each call creates a new fragment, so calling show twice opens two dialogs.
	 */
	public void show() {
		DateDialogFragment dialog = new DateDialogFragment();
		dialog.listener = listener;
		// A missing initial date falls back to the current time at the moment show() runs.
		dialog.initialDate = initialDate == null ? new Date() : initialDate;
		dialog.show(fragmentManager, "SlideDateTimePicker");
	}

	public static class Builder {
		/**
		 * build() returns this same instance every time, so setters called after build still
		 * change the picker already returned.
		 */
		private SlideDateTimePicker picker;

		public Builder(FragmentManager fm) {
			picker = new SlideDateTimePicker(fm);
		}

		public Builder setListener(SlideDateTimeListener listener) {
			picker.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			picker.initialDate = initialDate;
			return this;
		}

		public SlideDateTimePicker build() {
			return picker;
		}
	}

	/**
	 * 显示DatePicker和确定、取消按钮的对话框
	 */
	public static class DateDialogFragment extends DialogFragment {
		/**
		 * Filled directly by show() and not placed in the fragment's arguments; the click and
		 * cancel handlers assume a listener was set.
		 */
		private SlideDateTimeListener listener;
		private Date initialDate;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = inflater.inflate(R.layout.slide_date_time_picker, container, false);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
			Calendar c = Calendar.getInstance();
			// Calendar months are 0-based, which matches DatePicker's updateDate, so the values
			// pass through unchanged.
			c.setTime(initialDate);
			datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result is midnight local time on the chosen day; the time of day from
					// the initial date is dropped.
					listener.onDateTimeSet(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(),
							datePicker.getDayOfMonth()).getTime());
					dismiss();
				}
			});
			view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dismiss() does not run onCancel, so the cancel button reports exactly one
					// onDateTimeCancel.
					dismiss();
					listener.onDateTimeCancel();
				}
			});
			return view;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			listener.onDateTimeCancel();
		}
	}
}
