package com.youdao.note.sdk.openapi;

/** Stand-in for the Youdao note app's SDK: one part of a note. */
public abstract class YNoteContentObject {
}
