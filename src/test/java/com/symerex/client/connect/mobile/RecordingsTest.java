/*
 * Drives the DVR features of the mobile app against the stub backend: listing recordings and
 * storage, the empty state, a recorded movie's details, recording an episode or a whole series,
 * and cancelling and extending a scheduled episode. Each test logs in through MobileSession, moves
 * by clicking views, and waits with await for the asynchronous loads before it asserts. The
 * helpers find fragments by class or tag in the activities' fragment managers and walk view trees.
 * lowTideActions and actions are also called from RecordingQuotaTest. Tests that change alice's
 * recordings restart the backend at their end, so later tests see the data file's state again.
 */
package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.mobile.details.SeriesEpisodeDetailsActivity;
import com.symerex.client.connect.mobile.recordings.MovieRecordingDetailActivity;
import com.symerex.client.connect.mobile.recordings.SeriesRecordingsListActivity;
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment;
import com.symerex.client.connect.mobile.recordings.screens.RecordedFragment;
import com.symerex.client.connect.mobile.recordings.screens.ScheduledFragment;
import com.symerex.client.connect.mobile.tablet.FeaturedFragment;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesRecording;

import app.core.content.ContentSection;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.detail.child.PresenterBinding;
import app.recordings.seriesoptions.PostRollDurationFragment;
import app.recordings.seriesoptions.SeriesRecordingOptionsFragment;
import app.recording.ExtraTimeDialogFragment;
import app.recording.MovieRecordingDetailsFragment;
import app.recording.seasons.EpisodeLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** Alice's DVR tab: her recorded and scheduled recordings, and her storage (300 minutes). */
    @Test
    public void dvrTabListsTheAccountsRecordings() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        // Both tabs load asynchronously, and titles returns an empty list until a tab's section
        // holder exists, so both are awaited before comparing.
        await(() -> !titles(main, RecordedFragment.class).isEmpty() && !titles(main, ScheduledFragment.class).isEmpty());
        // Titles come in section order, then item order, so this list also fixes the order the tab
        // shows them in.
        assertEquals(List.of("Monday", "The Long Road"), titles(main, RecordedFragment.class));
        assertEquals(List.of("Low Tide"), titles(main, ScheduledFragment.class));
        // The storage meter's hours-allotted text sits inside the recording meter view.
        TextView allotted = main.findViewById(R.id.recording_meter).findViewById(R.id.recording_meter_unit_hours_allotted);
        // 300 minutes are 5 hours, so the expected text is the same string resource formatted with
        // "5".
        assertEquals(main.getString(R.string.recording_hour_allotted, "5"), allotted.getText().toString());
    }

    /**
     * Alice's recorded movie, The Long Road, linked from her DVR tab (the link the app builds for it: its tile opens nothing)
     * opens its movie recording's details: the recording, recorded, with its play, delete and info actions.
     */
    @Test
    public void aRecordedMovieOpensItsRecordingDetails() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        await(() -> titles(main, RecordedFragment.class).contains("The Long Road"));
        // Each item of the recorded tab's section holder carries a ContentSection; flattening
        // their items finds the movie's content data. get() cannot fail here because the await
        // above saw the title.
        ContentData movie = recordedTab(main).getSectionHolder().getItems().stream().flatMap(item -> ((ContentSection) item.data).items.stream())
                .filter(content -> "The Long Road".equals(content.title)).findFirst().get();
        // The details link is built from the movie's content data and opened as the app would; the
        // activity it starts is read with nextStarted below.
        Navigator2.openUrl(main, DeepLinks.buildDetailsUrl(movie, null, false));
        android.content.Intent link = MobileSession.nextStarted(main);
        // Resolving through the package manager gives the activity the intent reaches, whether or
        // not the intent names its component.
        assertEquals(MovieRecordingDetailActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MovieRecordingDetailActivity details = Robolectric.buildActivity(MovieRecordingDetailActivity.class, link).setup().get();
        MovieRecordingDetailsFragment fragment = (MovieRecordingDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.container);
        // Comparing lists reports title, program id and availability in one failure message; a-4
        // is the recorded movie's program id.
        assertEquals(List.of("The Long Road", "a-4", true), List.of(fragment.getContentData().title, fragment.getProgramId(), fragment.isRecordingAvailable()));
        View screen = fragment.getView();
        // All three actions, play, delete and info, must be visible for a recorded movie.
        assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.VISIBLE), List.of(screen.findViewById(R.id.movie_recording_details_play_button).getVisibility(),
                screen.findViewById(R.id.movie_recording_details_delete_button).getVisibility(), screen.findViewById(R.id.movie_recording_details_info_button).getVisibility()));
        // The play button's content description must name the movie, so it can be told apart by
        // accessibility services.
        assertTrue(screen.findViewById(R.id.movie_recording_details_play_button).getContentDescription().toString().contains("The Long Road"));
    }

    /** An account without recordings (and the default 600 minutes): the recorded tab says so. */
    @Test
    public void dvrTabWithoutRecordingsShowsTheEmptyState() throws Exception {
        MainActivity main = logInToMain("bob@example.com", "bob-pass");
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        // recordedTab stays null until the tab's section holder exists, so it is checked before
        // the no-data text is read.
        await(() -> recordedTab(main) != null && recordedTab(main).getSectionHolder().getNoDataText().getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.recorded_tab_empty_state_text),
                recordedTab(main).getSectionHolder().getNoDataText().getText().toString());
        TextView allotted = main.findViewById(R.id.recording_meter).findViewById(R.id.recording_meter_unit_hours_allotted);
        // Bob has no recording quota of his own: the default 600 minutes show as 10 hours.
        assertEquals(main.getString(R.string.recording_hour_allotted, "10"), allotted.getText().toString());
    }

    /** Bob records the upcoming airing of an episode from its series' details; the DVR tab then schedules it. */
    @Test
    public void recordAnUpcomingEpisodeFromItsSeriesDetails() throws Exception {
        MainActivity main = logInToMain("bob@example.com", "bob-pass");
        // The record button of the upcoming airing's details starts the recording and asks which
        // episodes to take.
        upcomingEpisode(main, "Harbor Lights", "Fog").findViewById(R.id.btn_record).performClick();
        // The choice is an AlertDialog that shows asynchronously, so the test waits for it to
        // appear before clicking.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // this episode only
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        // The new schedule shows only after the backend answers and the tab reloads, hence the
        // wait.
        await(() -> titles(main, ScheduledFragment.class).contains("Fog"));
        // Bob had nothing scheduled, so "Fog" must be the only scheduled title.
        assertEquals(List.of("Fog"), titles(main, ScheduledFragment.class));
    }

    /** Alice's scheduled "Low Tide" is cancelled from its recording's actions; the DVR tab then schedules nothing. */
    @Test
    public void cancelAScheduledEpisodeFromItsDetails() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        // The cancel action is read from the bottom sheet lowTideActions opened.
        View cancel = actions(lowTideActions(main)).findViewById(R.id.btn_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        // An unloaded scheduled tab would also lack "Low Tide", so the wait also requires the
        // recorded tab to list titles, showing the DVR screen has loaded.
        await(() -> !titles(main, RecordedFragment.class).isEmpty() && !titles(main, ScheduledFragment.class).contains("Low Tide"));
        // Low Tide was alice's only scheduled recording, so the scheduled tab must be empty.
        assertEquals(List.of(), titles(main, ScheduledFragment.class));
        StubBackend.stop(); // the other tests start from the data file again (her recording back)
        StubBackend.start();
    }

    /** Alice extends her scheduled "Low Tide" (5 minutes' extra time) to 15 minutes: the backend records it 10 minutes longer. */
    @Test
    public void extendTheEndOfAScheduledEpisode() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        // The end time is read before the change, to compare with the backend's answer.
        long end = RecordingUtils.INSTANCE.findRecordingByProgramId("a-5").recording_end_time;
        SeriesRecordingsListActivity recording = lowTideActions(main);
        actions(recording).findViewById(R.id.btn_extend).performClick();
        Fragment[] extra = new Fragment[1];
        await(() -> (extra[0] = recording.getSupportFragmentManager().getFragments().stream()
                .filter(ExtraTimeDialogFragment.class::isInstance).findFirst().orElse(null)) != null && extra[0].getView() != null);
        // Options are tagged with their length in seconds: 900 is 15 minutes.
        extra[0].getView().findViewWithTag(900).performClick();
        // Waits until the app's recording data holds the backend's answer with the new post-roll.
        await(() -> "900".equals(RecordingUtils.INSTANCE.findRecordingByProgramId("a-5").post_roll_duration));
        Recording extended = RecordingUtils.INSTANCE.findRecordingByProgramId("a-5"); // as the backend answered
        // 5 to 15 minutes is 10 minutes more: the post-roll goes from 300 to 900 seconds and the
        // end time grows by 600.
        assertEquals(List.of("900", end + 600), List.of(extended.post_roll_duration, extended.recording_end_time));
        StubBackend.stop(); // the other tests start from the data file again
        StubBackend.start();
    }

    /**
     * Owen records City Desk as a series from its coming "Monday" (Record, All Episodes): new episodes only, on News One, with 5
     * minutes' extra time; the backend keeps his rule with those options, and his DVR tab schedules the series.
     */
    @Test
    public void recordASeriesWithItsOptions() throws Exception {
        MainActivity main = logInToMain("owen@example.com", "owen-pass");
        // Owen's "Monday" airing of City Desk is opened from the home screen.
        SeriesEpisodeDetailsActivity details = upcomingEpisode(main, "City Desk", "Monday");
        details.findViewById(R.id.btn_record).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // all episodes
        // The options dialog shows its screens in a child container; the wait also needs the
        // screen's view to be created before it is clicked.
        await(() -> optionsScreen(details) instanceof SeriesRecordingOptionsFragment && optionsScreen(details).getView() != null);
        // The extra time setting swaps the post-roll screen into the same container.
        optionsScreen(details).getView().findViewById(R.id.extra_time_setting).performClick();
        await(() -> optionsScreen(details) instanceof PostRollDurationFragment && optionsScreen(details).getView() != null);
        // Tag 300 is 300 seconds, that is 5 minutes.
        optionsScreen(details).getView().findViewWithTag(300).performClick();
        // Choosing a length returns to the options screen, whose view is needed for the checks
        // below.
        await(() -> optionsScreen(details) instanceof SeriesRecordingOptionsFragment && optionsScreen(details).getView() != null);
        View options = optionsScreen(details).getView();
        // The channel the series is recorded from is the airing's channel, News One.
        assertEquals("News One", ((TextView) options.findViewById(R.id.channel_setting_description)).getText().toString());
        options.findViewById(R.id.ok_btn).performClick();
        // The rule is stored under series id s-1 once the backend answers.
        await(() -> !RecordingManager.INSTANCE.getSeriesRecordings("s-1").isEmpty());
        SeriesRecording rule = RecordingManager.INSTANCE.getSeriesRecordings("s-1").get(0); // as the backend answered
        // ch-101 is News One's channel id; allow_repeat_recording false means new episodes only;
        // "300" is the 5 minutes chosen.
        assertEquals(List.of("ch-101", false, "300"), List.of(rule.channel_id, rule.allow_repeat_recording, rule.post_roll_duration));
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        await(() -> titles(main, ScheduledFragment.class).contains("City Desk"));
        assertEquals(List.of("City Desk"), titles(main, ScheduledFragment.class));
    }

    /** The screen the series recording options dialog shows. */
    private static Fragment optionsScreen(SeriesEpisodeDetailsActivity details) {
        // The dialog is found by its tag; it may not be added yet.
        Fragment dialog = details.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // getChildFragmentManager throws on a fragment not attached, so isAdded is checked first;
        // null means no screen yet.
        return dialog == null || !dialog.isAdded() ? null : dialog.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The actions of Alice's scheduled "Low Tide": her recordings are loaded at login, so its details' record button opens its
     * recording (not the options to record it), and the row's more button its actions.
     */
    static SeriesRecordingsListActivity lowTideActions(MainActivity main) throws Exception {
        // The details come from the home screen, with the Low Tide airing selected.
        SeriesEpisodeDetailsActivity details = upcomingEpisode(main, "Harbor Lights", "Low Tide");
        // Because the recording exists, this click opens the series' recordings list rather than
        // the options to record.
        details.findViewById(R.id.btn_record).performClick();
        android.content.Intent next = MobileSession.nextStarted(details);
        // Resolving through the package manager gives the activity the intent reaches.
        assertEquals(SeriesRecordingsListActivity.class.getName(), details.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        SeriesRecordingsListActivity recording = Robolectric.buildActivity(SeriesRecordingsListActivity.class, next).setup().get();
        View[] row = new View[1];
        // The list's rows appear asynchronously, so the decor view is searched until the Low Tide
        // row is present.
        await(() -> (row[0] = episodeRow(recording.getWindow().getDecorView(), "Low Tide")) != null);
        // The row's more button opens its actions bottom sheet.
        row[0].findViewById(R.id.recordings_more_actions_button).performClick();
        // Waits for the bottom sheet's view, which actions returns once it is created.
        await(() -> actions(recording) != null);
        return recording;
    }

    static View actions(SeriesRecordingsListActivity recording) {
        // Returns null until the bottom sheet is added and its view created, so callers can await
        // it.
        Fragment actions = recording.getSupportFragmentManager().findFragmentByTag("actions_bottom_dialog_fragment");
        return actions == null ? null : actions.getView();
    }

    /** The series' details from the home screen, showing the episode's upcoming airing. */
    private static SeriesEpisodeDetailsActivity upcomingEpisode(MainActivity main, String series, String title) throws Exception {
        FeaturedFragment[] home = new FeaturedFragment[1];
        // The home screen's FeaturedFragment is added and filled asynchronously; the wait needs
        // both before a series can be opened.
        await(() -> (home[0] = (FeaturedFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(FeaturedFragment.class::isInstance).findFirst().orElse(null)) != null && !home[0].items.isEmpty());
        SeriesEpisodeDetailsActivity details = (SeriesEpisodeDetailsActivity) BrowseTest.openDetails(home[0], series, SeriesEpisodeDetailsActivity.class);
        // upcomingRow returns -1 until the airing's row has loaded.
        await(() -> upcomingRow(details, title) >= 0);
        // RecyclerView only lays out rows near the visible range; scrolling makes one for the
        // airing's row.
        details.recyclerView.scrollToPosition(upcomingRow(details, title));
        // findViewHolderForAdapterPosition returns null until the row is laid out.
        await(() -> details.recyclerView.findViewHolderForAdapterPosition(upcomingRow(details, title)) != null);
        details.recyclerView.findViewHolderForAdapterPosition(upcomingRow(details, title)).itemView.performClick();
        // Waits until the details show the clicked episode's title, so the record button acts on
        // that airing.
        await(() -> details.findViewById(R.id.episode_title) != null && title.equals(((TextView) details.findViewById(R.id.episode_title)).getText().toString()));
        return details;
    }

    /** The row of the series recordings list whose title ends with the episode's title. */
    static View episodeRow(View view, String title) {
        // findViewById also searches a view's descendants, so an ancestor of a row holds both
        // views too.
        TextView primary = view.findViewById(R.id.recording_episode_primary_title);
        // Matching titles that end with the episode's title lets a prefix before it still match.
        if (view.findViewById(R.id.recordings_more_actions_button) != null && primary != null && primary.getText().toString().endsWith(title)
                && !(view instanceof androidx.recyclerview.widget.RecyclerView)) {
            return view;
        }
        // The loop runs only for view groups; a plain view that did not match ends the search
        // along that branch.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = episodeRow(((android.view.ViewGroup) view).getChildAt(i), title);
            // Depth-first: the first matching descendant in child order is returned.
            if (found != null) {
                return found;
            }
        }
        // No row matched under this view.
        return null;
    }

    /** The position of the episode's upcoming airing (a programme, not the on-demand episode) in the details' rows. */
    private static int upcomingRow(SeriesEpisodeDetailsActivity details, String title) {
        for (int i = 0; i < details.items.size(); i++) {
            // Only PROGRAM content counts, so the on-demand episode with the same title is skipped
            // in favour of its upcoming airing.
            if (details.items.get(i).data instanceof EpisodeLoader && ((EpisodeLoader) details.items.get(i).data).getContent().type == ContentData.Type.PROGRAM
                    && title.equals(((EpisodeLoader) details.items.get(i).data).getContent().title)) {
                return i;
            }
        }
        // -1 means the airing's row is not there yet.
        return -1;
    }

    /**
     * The recorded tab lives in the child fragments of ManageRecordingsFragment; it is returned
     * only once its section holder exists.
     */
    private static RecordedFragment recordedTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ManageRecordingsFragment) {
                for (Fragment tab : fragment.getChildFragmentManager().getFragments()) {
                    if (tab instanceof RecordedFragment && ((RecordedFragment) tab).getSectionHolder() != null) {
                        return (RecordedFragment) tab;
                    }
                }
            }
        }
        // Null when the DVR screen or its recorded tab has not loaded.
        return null;
    }

    /** The titles a tab of the DVR screen lists, section by section. */
    private static List<String> titles(MainActivity main, Class<? extends Fragment> tabClass) {
        List<String> titles = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ManageRecordingsFragment) {
                for (Fragment tab : fragment.getChildFragmentManager().getFragments()) {
                    // A tab without a section holder yet gives an empty list, so it contributes no
                    // titles instead of failing.
                    List<PresenterBinding<?, ?>> items = tab instanceof RecordedFragment && ((RecordedFragment) tab).getSectionHolder() != null
                            ? ((RecordedFragment) tab).getSectionHolder().getItems()
                            : tab instanceof ScheduledFragment && ((ScheduledFragment) tab).getSectionHolder() != null
                            ? ((ScheduledFragment) tab).getSectionHolder().getItems() : List.of();
                    // Only the requested tab class adds titles; the other tab's items are read but
                    // not used.
                    if (tabClass.isInstance(tab)) {
                        for (PresenterBinding<?, ?> item : items) {
                            // Each item's data is a ContentSection, and its contents are added in
                            // order, section by section.
                            for (ContentData content : ((ContentSection) item.data).items) {
                                titles.add(content.title);
                            }
                        }
                    }
                }
            }
        }
        // An empty list means the tab has not loaded, or has no items.
        return titles;
    }
}
