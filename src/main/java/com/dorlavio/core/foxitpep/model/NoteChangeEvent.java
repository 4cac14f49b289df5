package com.dorlavio.core.foxitpep.model;

/**
 * 功能：笔记改变事件
 */

public class NoteChangeEvent {
}
