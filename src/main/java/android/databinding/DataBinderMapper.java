/*
 * Maps layout resource ids to generated binding classes, and layout tag strings back to layout
 * resource ids. getDataBinder picks the binding class for a layout id and calls its static bind
 * with the view and component. getLayoutId takes a tag of the form "layout/<name>_0" in two steps:
 * a string switch yields a small intermediate index, then a second switch turns that index into
 * the R.layout constant. convertBrIdToString resolves a local binding id to its name through the
 * lazily loaded InnerBrLookup table.
 */
package android.databinding;

import android.view.View;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.ActivityChatRoomV2Binding;
import selretor.com.ludiino.databinding.ActivityRegOfficialEventBinding;
import selretor.com.ludiino.databinding.ActivityRequestInvoiceBinding;
import selretor.com.ludiino.databinding.FragmentBookTeeTimesBinding;
import selretor.com.ludiino.databinding.FragmentBookingEvents2Binding;
import selretor.com.ludiino.databinding.FragmentBookingEventsBinding;
import selretor.com.ludiino.databinding.FragmentGolfcoursesBinding;
import selretor.com.ludiino.databinding.FragmentGolfersBinding;
import selretor.com.ludiino.databinding.FragmentMyBuddiesBinding;
import selretor.com.ludiino.databinding.FragmentNearbyGolfersBinding;
import selretor.com.ludiino.databinding.FragmentPublicEventsBinding;
import selretor.com.ludiino.databinding.ViewChatHeaderV2Binding;
import selretor.com.ludiino.databinding.ViewChatMessageBinding;
import selretor.com.ludiino.databinding.ViewInformationCommentV2Binding;
import selretor.com.ludiino.databinding.ViewInformationPlayerV2Binding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;

    /**
     * Holds binding-id names indexed by local id; as a nested class, its static array is created
     * on first access. Index 0 is the only entry, "_all".
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{"_all"};
    }

    public DataBinderMapper() {
    }

    /**
     * Each listed layout goes to its own binding class's bind; any other layout id returns null,
     * so callers must treat null as "no binding for this layout".
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_chat_room_v2:
                return ActivityChatRoomV2Binding.bind(view, component);
            case R.layout.activity_reg_official_event:
                return ActivityRegOfficialEventBinding.bind(view, component);
            case R.layout.activity_request_invoice:
                return ActivityRequestInvoiceBinding.bind(view, component);
            case R.layout.fragment_book_tee_times:
                return FragmentBookTeeTimesBinding.bind(view, component);
            case R.layout.fragment_booking_events:
                return FragmentBookingEventsBinding.bind(view, component);
            case R.layout.fragment_booking_events_2:
                return FragmentBookingEvents2Binding.bind(view, component);
            case R.layout.fragment_golfcourses:
                return FragmentGolfcoursesBinding.bind(view, component);
            case R.layout.fragment_golfers:
                return FragmentGolfersBinding.bind(view, component);
            case R.layout.fragment_my_buddies:
                return FragmentMyBuddiesBinding.bind(view, component);
            case R.layout.fragment_nearby_golfers:
                return FragmentNearbyGolfersBinding.bind(view, component);
            case R.layout.fragment_public_events:
                return FragmentPublicEventsBinding.bind(view, component);
            case R.layout.view_chat_header_v2:
                return ViewChatHeaderV2Binding.bind(view, component);
            case R.layout.view_chat_message:
                return ViewChatMessageBinding.bind(view, component);
            case R.layout.view_information_comment_v2:
                return ViewInformationCommentV2Binding.bind(view, component);
            case R.layout.view_information_player_v2:
                return ViewInformationPlayerV2Binding.bind(view, component);
            default:
                return null;
        }
    }

    /**
     * Multi-root overload: returns null for every array and layout id, so bindings come only from
     * the single-view overload.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Resolves a layout tag to its R.layout id; a null tag or a tag that matches no case returns
     * 0.
     */
    int getLayoutId(String tag) {
        // Stays 0 when no case matches, and 0 falls through to the default of the second switch,
        // which returns 0.
        int i = 0;
        if (tag == null) {
            return 0;
        }
        // The hash switch only narrows the candidates; the equals check in each case rejects other
        // strings that share the hash. Example: "layout/fragment_golfers_0" lands on case
        // 1722989643, equals matches, i becomes 5, and the second switch returns
        // R.layout.fragment_golfers.
        switch (tag.hashCode()) {
            case -1668966560:
                if (tag.equals("layout/fragment_book_tee_times_0")) {
                    i = 14;
                    break;
                }
                // Reached when the hash matches but the text differs; i stays 0, so the method
                // returns 0.
                break;
            case -1385746662:
                if (tag.equals("layout/fragment_booking_events_0")) {
                    i = 15;
                    break;
                }
                break;
            case -1140948893:
                if (tag.equals("layout/view_information_player_v2_0")) {
                    i = 17;
                    break;
                }
                break;
            case -944322451:
                if (tag.equals("layout/view_chat_header_v2_0")) {
                    i = 9;
                    break;
                }
                break;
            case -528754132:
                if (tag.equals("layout/fragment_my_buddies_0")) {
                    i = 12;
                    break;
                }
                break;
            case -305309323:
                if (tag.equals("layout/view_information_comment_v2_0")) {
                    i = 16;
                    break;
                }
                break;
            case -262675507:
                if (tag.equals("layout/fragment_booking_events_2_0")) {
                    i = 13;
                    break;
                }
                break;
            case 65270518:
                if (tag.equals("layout/fragment_public_events_0")) {
                    i = 11;
                    break;
                }
                break;
            case 401750559:
                if (tag.equals("layout/fragment_nearby_golfers_0")) {
                    i = 10;
                    break;
                }
                break;
            case 493672909:
                if (tag.equals("layout/activity_reg_official_event_0")) {
                    i = 1;
                    break;
                }
                break;
            case 853328579:
                if (tag.equals("layout/activity_request_invoice_0")) {
                    i = 2;
                    break;
                }
                break;
            case 1096316998:
                if (tag.equals("layout/view_chat_message_0")) {
                    i = 8;
                    break;
                }
                break;
            case 1224839197:
                if (tag.equals("layout/fragment_golfcourses_0")) {
                    i = 6;
                    break;
                }
                break;
            case 1722989643:
                if (tag.equals("layout/fragment_golfers_0")) {
                    i = 5;
                    break;
                }
                break;
            case 1879713589:
                if (tag.equals("layout/activity_chat_room_v2_0")) {
                    i = 7;
                    break;
                }
                break;
        }
        // The intermediate indices are not contiguous (3 and 4 have no case); any index without a
        // case returns 0.
        switch (i) {
            case 1:
                return R.layout.activity_reg_official_event;
            case 2:
                return R.layout.activity_request_invoice;
            case 5:
                return R.layout.fragment_golfers;
            case 6:
                return R.layout.fragment_golfcourses;
            case 7:
                return R.layout.activity_chat_room_v2;
            case 8:
                return R.layout.view_chat_message;
            case 9:
                return R.layout.view_chat_header_v2;
            case 10:
                return R.layout.fragment_nearby_golfers;
            case 11:
                return R.layout.fragment_public_events;
            case 12:
                return R.layout.fragment_my_buddies;
            case 13:
                return R.layout.fragment_booking_events_2;
            case 14:
                return R.layout.fragment_book_tee_times;
            case 15:
                return R.layout.fragment_booking_events;
            case 16:
                return R.layout.view_information_comment_v2;
            case 17:
                return R.layout.view_information_player_v2;
            default:
                return 0;
        }
    }

    /**
     * Bounds check against the table length: 0 returns "_all", and a negative or out-of-range id
     * returns null rather than throwing.
     */
    String convertBrIdToString(int localId) {
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            return InnerBrLookup.sKeys[localId];
        }
        return null;
    }
}
