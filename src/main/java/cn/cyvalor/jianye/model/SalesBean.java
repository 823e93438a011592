/*
 * Declares an empty class with no fields or methods.
 */
package cn.cyvalor.jianye.model;

public class SalesBean {
}
