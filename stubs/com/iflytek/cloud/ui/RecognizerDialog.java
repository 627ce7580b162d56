// Stand-in for the iFlytek RecognizerDialog: a text box stands for the microphone; OK hands the text to
// onResult(result, true) in the recognizer's JSON form ({"sn":1,"ls":true,"ws":[{"cw":[{"w":...}]}]},
// punctuation marks as their own ws entries), empty text to onError; cancel just closes.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

/** 听写对话框 */
public class RecognizerDialog extends Dialog {

	private final EditText voice;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		setTitle("语音输入");
		voice = new EditText(context);
		voice.setHint("请说话（在此输入您要说的话）");
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(v -> finish());
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(v -> dismiss());
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		root.addView(voice);
		root.addView(buttons);
		setContentView(root);
		// Unlike the iFlytek dialog, no speech engine is started here, so success is reported at
		// once, from inside the constructor.
		if (initListener != null) {
			initListener.onInit(ErrorCode.SUCCESS);
		}
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		voice.setText("");
		super.show();
	}

	private void finish() {
		String text = voice.getText().toString().trim();
		dismiss();
		if (text.isEmpty()) {
			listener.onError(new SpeechError("您好像没有说话哦"));
			return;
		}
		StringBuilder ws = new StringBuilder();
		for (String w : text.split("(?<=[，。！？、,.!?])|(?=[，。！？、,.!?])")) {
			ws.append(ws.length() > 0 ? "," : "").append("{\"cw\":[{\"w\":").append(JSONObject.quote(w)).append("}]}");
		}
		listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[" + ws + "]}"), true);
	}
}
