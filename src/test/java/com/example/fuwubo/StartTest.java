/*
 * Tests how LoadingActivity routes from the "fuwubo" preferences keys "isf" and "username", and
 * how UpnewHandler reads the update XML. With no "isf", the start shows NewFeatureActivity, stores
 * "isf" as "1" and "banbh" as "1.0.1" in "shezhi", and five left swipes reach the first login.
 * With "isf" set, a saved username leads to the second-time login, while no username, or a network
 * still connecting, leads to the first login.
 */
package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.fuwubo.common.UpnewHandler;
import com.example.fuwubo.common.Upnewinfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The start: LoadingActivity reads the update file and routes to the feature pages or a login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Re-read before each test.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
	}

	@Test
	public void firstRunShowsFeaturePagesThenLogin() throws Exception {
		Host.start(LoadingActivity.class, null);
		Activity pages = Host.next(10000);
		assertTrue(pages instanceof NewFeatureActivity);
		// The first run itself marks later runs.
		assertEquals("1", prefs.getString("isf", ""));
		assertEquals("1.0.1", Host.device().getSharedPreferences("shezhi", 0).getString("banbh", ""));
		// Five swipes are needed to pass the feature pages and reach the login.
		for (int i = 0; i < 5; i++) {
			Host.swipeLeft(pages);
		}
		assertTrue(Host.next(5000) instanceof LoginFirstActivity);
	}

	@Test
	public void laterRunWithSavedUserOpensSecondLogin() throws Exception {
		prefs.edit().putString("isf", "1").putString("username", "13800000001").commit();
		Host.start(LoadingActivity.class, null);
		assertTrue(Host.next(10000) instanceof LoginSecondTimeActivity);
	}

	@Test
	public void laterRunWithoutUserOpensFirstLogin() throws Exception {
		prefs.edit().putString("isf", "1").commit();
		Host.start(LoadingActivity.class, null);
		assertTrue(Host.next(10000) instanceof LoginFirstActivity);
	}

	@Test
	public void connectingNetworkStillOpensTheLogin() throws Exception {
		prefs.edit().putString("isf", "1").commit();
		// Wi-Fi is reported as connecting, not connected.
		shadowOf((ConnectivityManager) Host.device().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		Host.start(LoadingActivity.class, null);
		assertTrue(Host.next(5000) instanceof LoginFirstActivity);
	}

	@Test
	public void updateFileIsReadByTheNonNamespaceAwareParser() throws Exception {
		List<Upnewinfo> found = new ArrayList<Upnewinfo>();
		// A default factory is not namespace-aware, so SAX may report an empty localName and the
		// handler has to match on qName.
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(new UpnewHandler(found));
		reader.parse(new InputSource(new StringReader(
				"<root><version>2.0</version><downaddress>http://x/a.apk</downaddress></root>")));
		// One root yields one Upnewinfo holding both fields.
		assertEquals(1, found.size());
		assertEquals("2.0", found.get(0).getVersion());
		assertEquals("http://x/a.apk", found.get(0).getAddress());
	}

	@Test
	public void addressWithAnEntityIsReadWhole() throws Exception {
		List<Upnewinfo> found = new ArrayList<Upnewinfo>();
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(new UpnewHandler(found));
		reader.parse(new InputSource(new StringReader("<root><downaddress>http://x/a.apk?v=2&amp;c=1</downaddress></root>")));
		assertEquals("http://x/a.apk?v=2&c=1", found.get(0).getAddress());
	}
}
