/*
 * Checks that the WeatherInstance built for the app context holds 40 icons, that each icon's
 * ImageName resolves to the drawable id stored in its resourceId, and that icon 1 reads Sunny in
 * English.
 */
package com.lanredor.academy.onetake.bean.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather shown on a post: every AccuWeather icon id of res/raw/weather_icon_id gets its own drawable. */
@RunWith(RobolectricTestRunner.class)
public class WeatherInstanceTest {

    @Test
    public void everyIconIdMapsToTheDrawableItNames() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherInstance weather = WeatherInstance.getInstance(context);

        // The map must hold exactly 40 entries, so an icon added or dropped fails here before the
        // loop runs.
        assertEquals(40, weather.mIcons.size());
        for (WeatherIcon icon : weather.mIcons.values()) {
            // getIdentifier returns 0 when no drawable has that name, so a wrong ImageName fails
            // unless resourceId is also 0; the name is passed as the message so a failure shows
            // which icon broke.
            int expected = context.getResources().getIdentifier(icon.ImageName, "drawable", context.getPackageName());
            assertEquals(icon.ImageName, expected, icon.resourceId);
        }
        assertEquals("Sunny", weather.mIcons.get(1).DisplayTextEN);
    }
}
