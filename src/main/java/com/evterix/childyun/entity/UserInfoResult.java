/*
 * Extends User with a BaseResult status, so one object carries every user field and the status
 * together.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.User;

public class UserInfoResult extends User{
    private BaseResult status;

    public BaseResult getStatus() {
        return status;
    }

    public void setStatus(BaseResult status) {
        this.status = status;
    }
}
