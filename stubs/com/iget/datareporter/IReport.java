// Stand-in for the data-reporter library (com.iget.datareporter, not served, native): the upload hook it calls.
package com.iget.datareporter;

public interface IReport {
    /** Uploads one batch; the receiver answers with uploadSucess or uploadFailed for the uuid. */
    void upload(long uuid, byte[][] datas);
}
