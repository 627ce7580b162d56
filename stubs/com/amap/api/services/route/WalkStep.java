// Stand-in for the AMap WalkStep: one walking instruction (直行 / 左转 / 右转 ...).
package com.amap.api.services.route;

/** 步行的一段 */
public class WalkStep {

	private final String instruction;

	public WalkStep(String instruction) {
		this.instruction = instruction;
	}

	public String getInstruction() {
		return instruction;
	}
}
