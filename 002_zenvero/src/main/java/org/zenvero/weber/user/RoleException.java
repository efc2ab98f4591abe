package org.zenvero.weber.user;

/**
 * 角色异常
 */
public class RoleException extends RuntimeException {

}
