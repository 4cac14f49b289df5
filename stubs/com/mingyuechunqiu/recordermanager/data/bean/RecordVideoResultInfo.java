// Stand-in for the recorder-manager library (com.mingyuechunqiu.recordermanager), which is not served:
// video recording needs a camera, a device that is not rebuilt here.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoResultInfo {
	private final String filePath;
	private final int duration;

	public RecordVideoResultInfo(String filePath, int duration) {
		this.filePath = filePath;
		this.duration = duration;
	}

	public String getFilePath() { return filePath; }
	public int getDuration() { return duration; }
}
