/*
 * Listener for player events; every method has an empty default body, so an implementer overrides
 * only what it needs.
 */
package com.minobex.ns.ui.study.ui.wight

interface NewAiVideoCallBack {

    fun onVideoBackPress(){}

    fun onProgress(percent: Int, curPosition: Long, totalPosition: Long){}

    fun setAiScript(json: String){}
}
