/*
 * Robolectric tests of tee-time booking from search to reservation: finding tee times at a course,
 * live hold and currency updates in the grid, vouchers and golfer count on the booking form,
 * pay-later and pay-now, hold expiry, the bookings tab, cancellation and VAT invoice requests.
 * Helpers build the path in order: golfer logs in a fresh user, eventsTab opens the Events pager
 * on a page, searchLongThanh fills the search and opens the grid, bookFirstTeeTime opens the
 * booking screen for the first tee time that is not held, and pay submits the form. Each test
 * checks the screens against the tee-time and booking records the base class's backend keeps.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obritor.TeeTime;
import com.quarevex.BookTeeTimeFragment;
import com.quarevex.BookingEventsFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import selretor.com.ludiino.R;

public class BookingJobsTest extends JobTestBase {
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    /**
     * Counter shared by all tests in the class so every golfer() call gets a new address: bk1@…,
     * bk2@…, and so on.
     */
    private static int run;

    private static String golfer() {
        run++;
        // Logs in a new golfer with country "vn" and returns loggedInGolfer's value, which tests
        // pass to backend.bookingsOf to find that golfer's bookings.
        return loggedInGolfer("bk" + run + "@golfers.vn", "Bao " + run, "vn");
    }

    /** The home screen (which keeps the exchange rates), then Events on one of its tabs. */
    private static Fragment eventsTab(int page, Class<?> kind) throws Exception {
        homeScreen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment")).setup().get();
        // Settles so the Events fragment and its pager exist before the page is changed.
        settle();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
        settle();
        // The pager's fragments live in the child fragment manager of the fragment in frame_child,
        // so the search goes there; the first one of the wanted class is returned.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.frame_child).getChildFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment;
            }
        }
        // Fails the test if the page did not create a fragment of the requested kind.
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Tomorrow's tee times at one course, from the search form to the grid. */
    private static BookingListActivity searchLongThanh() throws Exception {
        Fragment search = eventsTab(3, BookTeeTimeFragment.class);
        // Storage permission is granted before the city filter opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.common.GC24Constant.PERMISSION_STORAGE);
        search.getView().findViewById(R.id.tv_city_filter).performClick();
        settle();
        // Picks the first city in the city dialog; the course is then chosen by name, so the city
        // must include that course.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_find)).performItemClick(0);
        search.getView().findViewById(R.id.tv_golfcourse_filter).performClick();
        pickCourse("Long Thành Golf Resort");
        search.getView().findViewById(R.id.btn_search_tee_times).performClick();
        // The search button starts the result list for a result, so the intent is taken from that
        // queue and used to build BookingListActivity.
        Intent list = shadowOf(search.getActivity()).getNextStartedActivityForResult().intent;
        BookingListActivity grid = Robolectric.buildActivity(BookingListActivity.class, list).setup().get();
        // Waits until the grid has an adapter, meaning the tee-time results have loaded.
        settleUntil(() -> gridOf(grid).getAdapter() != null);
        return grid;
    }

    @Test
    public void clearingTheCitySearchListsEveryCityAgain() throws Exception {
        Fragment search = eventsTab(3, BookTeeTimeFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.common.GC24Constant.PERMISSION_STORAGE);
        search.getView().findViewById(R.id.tv_city_filter).performClick();
        settle();
        Dialog cities = ShadowDialog.getLatestDialog();
        ListView list = (ListView) cities.findViewById(R.id.lv_find);
        // The unfiltered count is kept so that clearing the query can be checked against it.
        int all = list.getAdapter().getCount();
        EditText query = (EditText) cities.findViewById(R.id.edtSearchCity);
        query.setText("minh");
        settle();
        // "minh" must narrow the list to exactly one city.
        assertEquals(1, list.getAdapter().getCount());
        query.setText("");
        settle();
        assertEquals(all, list.getAdapter().getCount());
    }

    private static GridView gridOf(BookingListActivity screen) {
        return (GridView) screen.findViewById(R.id.grd_booking);
    }

    private static View cell(GridView teeTimes, int position) {
        return teeTimes.getAdapter().getView(position, null, teeTimes);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first tee time no golfer is booking now. */
    private static int firstFree(GridView teeTimes) {
        // Walks forward from index 0 while the tee time is on hold; if items 0 and 1 are held and
        // 2 is not, it returns 2.
        int free = 0;
        while (((TeeTime) teeTimes.getAdapter().getItem(free)).isIs_hold()) {
            free++;
        }
        return free;
    }

    /** Booking up to the form: the first tee time tapped, the booking screen with its hold. */
    private static BlockedActivity bookFirstTeeTime(BookingListActivity list) throws Exception {
        // Renders the cell for that index and taps its item_layout, which starts BlockedActivity,
        // the booking form that places the hold.
        cell(gridOf(list), firstFree(gridOf(list))).findViewById(R.id.item_layout).performClick();
        Intent booking = shadowOf(list).getNextStartedActivity();
        BlockedActivity screen = Robolectric.buildActivity(BlockedActivity.class, booking).setup().get();
        settle();
        return screen;
    }

    /**
     * Opens the voucher dialog, enters the code and confirms; the dialog is returned so callers
     * can read its status text.
     */
    private static Dialog voucher(BlockedActivity screen, String code) throws Exception {
        screen.findViewById(R.id.itemVoucher).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etVoucher)).setText(code);
        dialog.findViewById(R.id.btn_yes).performClick();
        settle();
        return dialog;
    }

    /** The booking form's second tab, filled in, then Book. */
    private static void pay(BlockedActivity screen, boolean now) throws Exception {
        ((android.widget.RadioButton) screen.findViewById(now ? R.id.radPayNow : R.id.radPayLater)).setChecked(true);
        // This button moves the form from its first page to the second, which the next assertion
        // checks before the phone is filled and the booking sent.
        screen.findViewById(R.id.btn_search_teetime).performClick();
        settle();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        ((EditText) screen.findViewById(R.id.txt_info_phone)).setText("0901234567");
        screen.findViewById(R.id.btn_booking).performClick();
        settle();
    }

    @Test
    public void searchTomorrowsTeeTimesAtACourseAndSeeHoldsAndCurrenciesLive() throws Exception {
        golfer();
        BookingListActivity list = searchLongThanh();
        GridView teeTimes = gridOf(list);
        assertTrue(teeTimes.getAdapter().getCount() > 1);
        for (int i = 0; i < teeTimes.getAdapter().getCount(); i++) {
            assertEquals("Long Thành Golf Resort", ((TeeTime) teeTimes.getAdapter().getItem(i)).getGolfcourse_name());
        }
        int free = firstFree(teeTimes);
        View first = cell(teeTimes, free);
        // The cell shows the first five characters of the tee time, so a value like "06:30:00" is
        // shown as "06:30".
        assertEquals(((TeeTime) teeTimes.getAdapter().getItem(free)).getTime().substring(0, 5), text(first, R.id.txt_time));
        assertTrue(text(first, R.id.txt_sale_off_price), text(first, R.id.txt_sale_off_price).endsWith("VND"));

        // Setting the hold on the backend and waiting until the grid's item reports it checks that
        // holds made by others show up without a new search.
        backend.holdTeeTime(((TeeTime) teeTimes.getAdapter().getItem(free)).getId(), true);
        settleUntil(() -> ((TeeTime) gridOf(list).getAdapter().getItem(free)).isIs_hold());
        assertEquals(View.VISIBLE, cell(gridOf(list), free).findViewById(R.id.txt_inbooking).getVisibility());

        list.findViewById(R.id.tvChangeCurrency).performClick();
        ListView currencies = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvCurrency);
        // Item 1 in the currency list is USD here; the main looper is idled so the list refreshes
        // before the label and prices are read.
        shadowOf(currencies).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("USD", ((TextView) list.findViewById(R.id.tvChangeCurrency)).getText().toString());
        assertTrue(text(cell(gridOf(list), firstFree(gridOf(list))), R.id.txt_sale_off_price).endsWith("USD"));

        ((android.widget.RadioButton) list.findViewById(R.id.rb_hot_deals)).setChecked(true);
        assertTrue(gridOf(list).getAdapter().getCount() > 0);
        for (int i = 0; i < gridOf(list).getAdapter().getCount(); i++) {
            assertTrue(((TeeTime) gridOf(list).getAdapter().getItem(i)).getDealStatus());
        }
    }

    @Test
    public void bookATeeTimeToPayAtTheCourseWithAVoucherAndTwoGolfers() throws Exception {
        String me = golfer();
        BlockedActivity booking = bookFirstTeeTime(searchLongThanh());
        TeeTime teeTime = (TeeTime) booking.getIntent().getSerializableExtra("teetime");
        // Opening the booking form must already have put the tee time on hold on the server.
        assertEquals(true, backend.teeTime(teeTime.getId()).get("is_hold"));
        booking.findViewById(R.id.btn_2golfer).performClick();
        ((android.widget.RadioButton) booking.findViewById(R.id.radPayLater)).setChecked(true);
        Dialog wrong = voucher(booking, "NOPE");
        assertEquals("This voucher is not valid", ((TextView) wrong.findViewById(R.id.tvStatus)).getText().toString());
        wrong.dismiss();
        // The full price is read by stripping every non-digit, so "3,400,000VNĐ" becomes 3400000.
        long full = Long.parseLong(text(booking.getWindow().getDecorView(), R.id.total_price).replaceAll("\\D", ""));
        voucher(booking, "GOLF200");
        assertEquals("200,000VNĐ", text(booking.getWindow().getDecorView(), R.id.tvVoucher));
        // Switching to three golfers and back checks that the voucher discount survives a
        // recalculation of the total.
        booking.findViewById(R.id.btn_3golfer).performClick();
        booking.findViewById(R.id.btn_2golfer).performClick();
        String total = text(booking.getWindow().getDecorView(), R.id.total_price);
        // The expected total is the full price minus 200,000 with grouping commas: 3,400,000 −
        // 200,000 gives "3,200,000VNĐ".
        assertEquals(String.format("%,d", full - 200000) + "VNĐ", total);
        pay(booking, false);

        Intent reservation = shadowOf(booking).getNextStartedActivity();
        assertEquals(ReservationActivity1.class.getName(), reservation.getComponent().getClassName());
        Map<String, Object> booked = backend.bookingsOf(me).get(0);
        // A pay-later booking is stored with status "PU", the player count as the string "2", the
        // voucher code, and a total_cost that formats to the same text the form showed.
        assertEquals("PU", booked.get("status"));
        assertEquals("2", booked.get("player_count"));
        assertEquals("GOLF200", booked.get("voucher"));
        assertEquals(total, String.format("%,d", Integer.parseInt((String) booked.get("total_cost"))) + "VNĐ");
        assertEquals(true, backend.teeTime(teeTime.getId()).get("is_booked"));
    }

    @Test
    public void aHoldExpiresAfterFiveMinutesWithTheAppsMessage() throws Exception {
        golfer();
        BlockedActivity booking = bookFirstTeeTime(searchLongThanh());
        TeeTime teeTime = (TeeTime) booking.getIntent().getSerializableExtra("teetime");
        // Advancing the main looper's clock by five minutes fires the hold timer, which must show
        // the time-up dialog and release the hold on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settle();
        AlertDialog timeUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(booking.getString(R.string.timeup), shadowOf(timeUp).getMessage().toString());
        assertEquals(false, backend.teeTime(teeTime.getId()).get("is_hold"));
    }

    @Test
    public void payNowOpensThePaymentPageAndItsReturnLinkShowsThePaidBooking() throws Exception {
        String me = golfer();
        BlockedActivity booking = bookFirstTeeTime(searchLongThanh());
        pay(booking, true);
        Intent browser = shadowOf(booking).getNextStartedActivity();
        // Pay-now hands the payment URL to an ACTION_VIEW intent and finishes the booking screen.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(booking.isFinishing());

        HttpURLConnection payment = (HttpURLConnection) new URL(browser.getData().toString()).openConnection();
        // Redirects are not followed, so the 302 response's Location header can be read as the
        // app's return link.
        payment.setInstanceFollowRedirects(false);
        assertEquals(302, payment.getResponseCode());
        String returnLink = payment.getHeaderField("Location");
        // Opening BlockedActivity with the return link as an ACTION_VIEW intent acts as the
        // payment page sending the user back; it must open the reservation and the booking must
        // now be "PP".
        BlockedActivity back = Robolectric.buildActivity(BlockedActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(returnLink))).setup().get();
        settle();
        Intent reservation = shadowOf(back).getNextStartedActivity();
        assertEquals(ReservationActivity1.class.getName(), reservation.getComponent().getClassName());
        assertEquals("PP", backend.bookingsOf(me).get(0).get("status"));
        ReservationActivity1 paid = Robolectric.buildActivity(ReservationActivity1.class, reservation).setup().get();
        assertEquals(paid.getString(R.string.reservation_successful_booked_paid), text(paid.getWindow().getDecorView(), R.id.txt_statusbooking));
    }

    /** A booking to pay at the course, made through the app, and the golfer's bookings tab. */
    private static Fragment myBookings() throws Exception {
        // Makes a pay-later booking first so the bookings tab (page 2) has one row to show.
        pay(bookFirstTeeTime(searchLongThanh()), false);
        return eventsTab(2, BookingEventsFragment.class);
    }

    @Test
    public void myBookingsListThemAndOpenOneAndTheHelpVideo() throws Exception {
        String me = golfer();
        Fragment tab = myBookings();
        ListView list = (ListView) tab.getView().findViewById(R.id.lvEvent);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Long Thành Golf Resort", text(row, R.id.txt_course));
        row.findViewById(R.id.rel_mybooking).performClick();
        settle();
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ReservationActivity1.class.getName(), detail.getComponent().getClassName());
        // The detail screen must receive the same reservation id that the backend stored for this
        // golfer.
        assertEquals(backend.bookingsOf(me).get(0).get("id"), ((com.obritor.ReservationGolf) detail.getSerializableExtra("reservation")).getId());

        tab.getView().findViewById(R.id.rlYoutube).performClick();
        Intent video = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(com.view.CustomLightboxActivity.class.getName(), video.getComponent().getClassName());
        // Only checks that the video screen starts with the intent it was given.
        Robolectric.buildActivity(com.view.CustomLightboxActivity.class, video).setup();
    }

    /** The booking's own screen as the booking form opens it after pay-later. */
    private static ReservationActivity1 bookedToPayLater() throws Exception {
        BlockedActivity booking = bookFirstTeeTime(searchLongThanh());
        pay(booking, false);
        ReservationActivity1 screen = Robolectric.buildActivity(ReservationActivity1.class, shadowOf(booking).getNextStartedActivity()).setup().get();
        settle();
        return screen;
    }

    @Test
    public void aBookingShowsItsQrCodeAndTermsAndIsCancelledOnTheSecondTap() throws Exception {
        String me = golfer();
        ReservationActivity1 screen = bookedToPayLater();
        Map<String, Object> booked = backend.bookingsOf(me).get(0);
        // The text under the QR code is trimmed before it is compared with the stored reservation
        // code.
        assertEquals(booked.get("reservation_code"), text(screen.getWindow().getDecorView(), R.id.txt_idqr).trim());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_qrd).getVisibility());
        // The first tap on cancel only shows the terms dialog; after OK the booking is still "PU",
        // and only the second tap cancels it.
        screen.findViewById(R.id.cancallinear).performClick();
        settle();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) terms.findViewById(R.id.tvTerms)).getText().length() > 0);
        terms.findViewById(R.id.btnDialogOk).performClick();
        assertEquals("PU", booked.get("status"));
        screen.findViewById(R.id.cancallinear).performClick();
        settle();
        // After cancelling, the status is "C", the screen shows the cancel message and the tee
        // time is no longer booked.
        assertEquals("C", booked.get("status"));
        assertEquals(screen.getString(R.string.successfullcancel), text(screen.getWindow().getDecorView(), R.id.txt_statusbooking));
        assertEquals(false, backend.teeTime((String) booked.get("teetime_id")).get("is_booked"));
    }

    @Test
    public void requestAVatInvoiceForABooking() throws Exception {
        String me = golfer();
        ReservationActivity1 screen = bookedToPayLater();
        screen.findViewById(R.id.btnRequestInvoice).performClick();
        RequestInvoiceActivity invoice = Robolectric.buildActivity(RequestInvoiceActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) invoice.findViewById(R.id.edtCompanyName)).setText("Saigon Golf Co.");
        ((EditText) invoice.findViewById(R.id.edtCompanyAddress)).setText("1 Le Loi, District 1");
        ((EditText) invoice.findViewById(R.id.edtAddress)).setText("1 Le Loi, District 1");
        // Company name and both addresses are filled but the tax code is not, so the request must
        // stop with the fill-in error toast.
        invoice.findViewById(R.id.tvRequest).performClick();
        assertEquals(invoice.getString(R.string.error_not_fill), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.edtTaxCode)).setText("0312345678");
        invoice.findViewById(R.id.tvRequest).performClick();
        settle();
        // After the tax code is added, the backend booking carries an invoice map with the tax
        // code and company name.
        Map<?, ?> requested = (Map<?, ?>) backend.bookingsOf(me).get(0).get("invoice");
        assertEquals("0312345678", requested.get("tax_code"));
        assertEquals("Saigon Golf Co.", requested.get("name"));
    }
}
