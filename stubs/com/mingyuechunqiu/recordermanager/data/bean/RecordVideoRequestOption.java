// Stand-in for the recorder-manager library (com.mingyuechunqiu.recordermanager), which is not served:
// video recording needs a camera, a device that is not rebuilt here.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoRequestOption {
	public RecordVideoOption recordVideoOption;

	public static class Builder {
		private final RecordVideoRequestOption option = new RecordVideoRequestOption();
		public Builder setMaxDuration(int v) { return this; }
		public Builder setRecordVideoOption(RecordVideoOption v) { option.recordVideoOption = v; return this; }
		public RecordVideoRequestOption build() { return option; }
	}
}
