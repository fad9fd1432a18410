package com.cyvonex.chinook;

/**
 * Reordering these constants changes their ordinal() values.
 */
@SuppressWarnings("unused")
public enum WorkMode {
  /*单播*/
  UNICAST,
  /*广播*/
  BROADCAST,
  /*小班课*/
  SMALLCLASS,
  /*超级小班课*/
  SUPERSMALLCLASS,
  /*多人会话*/
  KB,
  /*vk移动房间*/
  VKROOM
}
