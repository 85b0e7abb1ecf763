package com.quicksdk.apiadapter.haidaogame;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role the game passed with its last pay.
 */
public class CheckGameRoleInfo {

    /**
     * Static, so one role is held per process. It is null until the first successful set.
     */
    private static GameRoleInfo gameRoleInfo;

    /**
     * Throws on a null role, so PayAdapter reports the pay as failed.
     */
    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        // The throw comes before the assignment, so the previous role stays stored.
        if (roleInfo == null) {
            throw new IllegalArgumentException("角色信息为空");
        }
        gameRoleInfo = roleInfo;
    }
}
