package co.melvono.datinglibrary.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.melvono.datinglibrary.events.TextViewBinding;
import co.melvono.datinglibrary.events.ValueBinding;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/** Rules the jobs rest on that their own tests do not reach: distances on profiles, birthdays, the store country, the place field. */
@RunWith(RobolectricTestRunner.class)
public class ConversionsTest {

    @Test
    public void theDistanceFromNewYorkToLosAngelesIsGivenInMilesKilometresOrNauticalMiles() {
        assertEquals(2445, DistanceCalculator.distance(40.7128, -74.0060, 34.0522, -118.2437, 'M'), 5);
        assertEquals(3936, DistanceCalculator.distance(40.7128, -74.0060, 34.0522, -118.2437, 'K'), 8);
        assertEquals(2125, DistanceCalculator.distance(40.7128, -74.0060, 34.0522, -118.2437, 'N'), 5);
    }

    /** The login reads the Facebook birthday as midnight UTC and moves it to midnight on the phone, so the day sent stays the day. */
    @Test
    public void aBirthdayAtMidnightUtcBecomesMidnightOnThePhoneEastOrWestOfUtc() throws ParseException {
        TimeZone phoneZone = TimeZone.getDefault();
        try {
            for (String zone : new String[] {"America/Los_Angeles", "Asia/Kolkata"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                SimpleDateFormat facebook = new SimpleDateFormat("MM/dd/yyyy");
                facebook.setTimeZone(TimeZone.getTimeZone("UTC"));
                long birthday = TimeZoneOffset.adjustToUtc(facebook.parse("07/04/1990").getTime());
                assertEquals(zone, "1990-07-04 00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(birthday));
            }
        } finally {
            TimeZone.setDefault(phoneZone);
        }
    }

    @Test
    public void aStoreCurrencyBeyondTheListedOnesGivesItsCountryAndAnUnknownOneUnknown() {
        assertEquals("JP", CurrencyUtils.getCountryCode("JPY"));
        assertEquals("Unknown", CurrencyUtils.getCountryCode("XYZ"));
        assertEquals("Unknown", CurrencyUtils.getCountryCode(null));
    }

    /** The add-location field shows the user's city at first; what is typed there goes back to the screen, until unsubscribed. */
    @Test
    public void thePlaceFieldAndItsScreenStayInStep() {
        TextView field = new TextView(RuntimeEnvironment.getApplication());
        List<String> selected = new ArrayList<>();
        ValueBinding<String> screen = new ValueBinding<String>() {
            @Override
            public void setValue(String value) {
                selected.add(value);
            }

            @Override
            public Observable<String> observe() {
                return Observable.just("Brooklyn");
            }
        };

        Subscription sync = SubscriptionMerger.syncLatestChanges(screen, new TextViewBinding(field), Schedulers.immediate());
        assertEquals("Brooklyn", field.getText().toString());
        assertTrue(selected.isEmpty());
        field.setText("Queens");
        assertEquals(Collections.singletonList("Queens"), selected);

        sync.unsubscribe();
        field.setText("Harlem");
        assertEquals(1, selected.size());
    }
}
