/*
 * Marker interface for recorder settings; AudioRecordHelper casts it to AudioRecordConfig.
 */
package cn.alnora.record;

public interface IRecordConfig {
}
