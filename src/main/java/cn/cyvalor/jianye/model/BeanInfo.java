/*
 * An empty Serializable type that declares no fields or methods.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class BeanInfo implements Serializable {
}
