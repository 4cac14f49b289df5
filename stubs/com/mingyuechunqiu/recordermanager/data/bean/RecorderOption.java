// Stand-in for the recorder-manager library (com.mingyuechunqiu.recordermanager), which is not served:
// video recording needs a camera, a device that is not rebuilt here.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecorderOption {
	public String filePath;

	public static class Builder {
		private final RecorderOption option = new RecorderOption();
		public Builder setAudioSource(int v) { return this; }
		public Builder setVideoSource(int v) { return this; }
		public Builder setOutputFormat(int v) { return this; }
		public Builder setAudioEncoder(int v) { return this; }
		public Builder setVideoEncoder(int v) { return this; }
		public Builder setVideoWidth(int v) { return this; }
		public Builder setVideoHeight(int v) { return this; }
		public Builder setBitRate(int v) { return this; }
		public Builder setFrameRate(int v) { return this; }
		public Builder setOrientationHint(int v) { return this; }
		public Builder setFilePath(String v) { option.filePath = v; return this; }
		public RecorderOption build() { return option; }
	}
}
