// Stand-in for the recorder-manager library (com.mingyuechunqiu.recordermanager), which is not served:
// video recording needs a camera, a device that is not rebuilt here.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoButtonOption {
	public static class Builder {
		public Builder setIdleCircleColor(int v) { return this; }
		public Builder setPressedCircleColor(int v) { return this; }
		public Builder setPressedRingColor(int v) { return this; }
		public RecordVideoButtonOption build() { return new RecordVideoButtonOption(); }
	}
}
