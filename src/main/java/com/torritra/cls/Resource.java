package com.torritra.cls;

/**
 * 系统资源, Env.resource 的类型
 */
public class Resource {
}
