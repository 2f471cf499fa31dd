package com.selrenix.zssuper.protocol.request;

/**
 * These are event codes for ZSReportRoleInfo.setEvent and run from 1 to 6. Zero, the int default,
 * matches none of them.
 */
public interface RoleType {

    int ONLINE = 1;/*进入游戏*/
    int CREATE = 2;/*创建角色*/
    int LEVELUP = 3;/*角色升级*/
    int OFFLINE = 4;/*离开游戏*/
    int OTHER = 5;/*其他*/
    int DELETE = 6;/*删除*/

}
