package cn.fenbevel.domain;

/**
 * The logged-in user; LoginActivity only declares a field of this type.
 */
public class User {
}
