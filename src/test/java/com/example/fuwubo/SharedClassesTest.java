package com.example.fuwubo;

import static org.junit.Assert.assertEquals;

import com.example.fuwubo.common.CommonHandle;
import com.example.fuwubo.net.util.NetRequestURL;
import com.example.fuwubo.net.util.OrderDataHandler;

import org.junit.Test;

/** Shared classes that no screen calls yet: the order post and the random ids. */
public class SharedClassesTest {

	@Test
	public void orderPostWithoutANumberReplyGivesMinusOne() {
		// the order server is not reachable from here
		assertEquals(-1, new OrderDataHandler().getDataFromSever(NetRequestURL.POSTORDER, "{}"));
		// a reply that is not a number
		assertEquals(-1, new OrderDataHandler().getDataFromSever("http://api.provider.example:8080/WebRoot/orderform/CreateOrderForm", "{}"));
	}

	@Test
	public void randomIdsFromZeroAreDistinct() {
		for (int n = 0; n < 20; n++) {
			int[] ids = CommonHandle.randomIDs(11, 0, 10);
			for (int i = 0; i < ids.length; i++) {
				assertEquals(i, ids[i]);
			}
		}
	}
}
