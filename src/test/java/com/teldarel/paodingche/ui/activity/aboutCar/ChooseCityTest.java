/*
 * Tests ChooseCityAct, the city picker, on its own. It loads provinces into one list; a province
 * tap fills a second list with that province's cities, and a city tap finishes the picker with
 * that city as a CityInfo. The test checks that the returned city carries the plate prefix of its
 * province.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.AllCityInfo;
import com.teldarel.paodingche.model.CityInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city picker the violation lookup opens (ChooseCityAct): provinces, then the province's cities, one returned. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    /**
     * Calls TestSupport.server() before the test, since the picker loads its provinces from that
     * server.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void aPickedCityIsReturnedWithItsPlatePrefix() {
        TestSupport.loggedIn();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChooseCityAct.class);
        ChooseCityAct act = Robolectric.buildActivity(ChooseCityAct.class, in).setup().get();
        ListView provinces = (ListView) act.findViewById(R.id.list_main_car);
        // Provinces arrive asynchronously, so the test polls until the list has rows.
        TestSupport.waitUntil("provinces", () -> provinces.getAdapter().getCount() > 0);
        int guangdong = -1;
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            // Rows are AllCityInfo items matched on cityname; guangdong stays -1 if no row
            // matches.
            if ("广东".equals(((AllCityInfo) provinces.getAdapter().getItem(i)).cityname)) {
                guangdong = i;
            }
        }
        assertTrue("广东 listed", guangdong >= 0);
        // The tap loads the province's cities into the detail list; idle lets that finish before
        // the test reads the list.
        provinces.performItemClick(null, guangdong, guangdong);
        TestSupport.idle();
        ListView cities = (ListView) act.findViewById(R.id.list_detail_car);
        int shenzhen = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("深圳".equals(((CityInfo) cities.getAdapter().getItem(i)).cityname)) {
                shenzhen = i;
            }
        }
        assertTrue("深圳 listed", shenzhen >= 0);
        cities.performItemClick(null, shenzhen, shenzhen);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The picked city comes back as the Serializable "choose_city" extra. Its chepaipre "粤" is
        // the prefix the add-car plate uses for "深圳".
        CityInfo city = (CityInfo) shadowOf(act).getResultIntent().getSerializableExtra("choose_city");
        assertEquals("深圳", city.cityname);
        assertEquals("粤", city.chepaipre);
    }
}
