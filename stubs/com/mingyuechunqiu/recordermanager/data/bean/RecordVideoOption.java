// Stand-in for the recorder-manager library (com.mingyuechunqiu.recordermanager), which is not served:
// video recording needs a camera, a device that is not rebuilt here.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoOption {
	public RecorderOption recorderOption;

	public static class Builder {
		private final RecordVideoOption option = new RecordVideoOption();
		public Builder setRecorderOption(RecorderOption v) { option.recorderOption = v; return this; }
		public Builder setMinDuration(int v) { return this; }
		public Builder setMaxDuration(int v) { return this; }
		public Builder setRecordVideoButtonOption(RecordVideoButtonOption v) { return this; }
		public Builder setTimingHint(String v) { return this; }
		public Builder setErrorToastMsg(String v) { return this; }
		public RecordVideoOption build() { return option; }
	}
}
