package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;
import java.util.List;

/**
 * 可订购产品列表
 */
public class ProductList extends Rsp {

	/**
	 * Null until a parser sets it.
	 */
	private List<Product> products;

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public List<Product> getProducts() {
		return products;
	}

	/**
	 * 一个产品
	 */
	public static class Product {

		/**
		 * Ids are strings, so leading zeros survive.
		 */
		private String productid;

		private String productname;

		/**
		 * Defaults to 0; this class defines no meaning for the values.
		 */
		private int producttype;

		public void setProductid(String productid) {
			this.productid = productid;
		}

		public String getProductid() {
			return productid;
		}

		public void setProductname(String productname) {
			this.productname = productname;
		}

		public String getProductname() {
			return productname;
		}

		public void setProducttype(int producttype) {
			this.producttype = producttype;
		}

		public int getProducttype() {
			return producttype;
		}
	}

}
