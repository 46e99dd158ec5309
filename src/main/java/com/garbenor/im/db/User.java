package com.garbenor.im.db;

/**
 * 聊天数据库里的人员，字段与通讯录人员相同
 */
public class User extends com.evterix.childyun.entity.model.User {
}
