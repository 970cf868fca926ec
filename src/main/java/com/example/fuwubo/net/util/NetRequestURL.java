/*
 * Request address pieces: a fixed base, two relative paths that callers must join to it, and
 * POSTORDER already joined.
 */
package com.example.fuwubo.net.util;

public class NetRequestURL {

	public static final String HTTPHEAD = "http://shop.example/";

	public static String PRODUCTLIST = "product/List?";
	public static String FRUITLIST = "Product/GetPlacard?key=DiyPlacard";
	public static String POSTORDER = NetRequestURL.HTTPHEAD+"orderform/CreateOrderForm";
}
