/*
 * Subclasses FolderManager without adding members, so it keeps all inherited behaviour.
 */
package com.evterix.childyun.chat;

import com.garbenor.im.folder.FolderManager;

public class JHFolderManager extends FolderManager{
}
