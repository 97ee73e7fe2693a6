/*
 * Lists the team members produced by a greenDAO query and lets the user filter them from a search
 * field, open a member's profile, and edit a note on each member. DataManager delivers the query
 * through UserDetailsQueryHolder events on the main thread. The fragment keeps a main-thread
 * instance of that query and, after each fetch or search change, runs it into a LazyList that it
 * owns and hands to ContactAdapter. Every new LazyList goes through setResults, which closes the
 * previous one, and onDestroy closes the last. Note edits use operation id 12 with
 * TextEntryDialogFragment, the same round trip as ShareFragment's id 11.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.FragmentRequest;
import com.teldarel.app.R;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthSession;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.data.ToggleData;
import com.teldarel.app.data.UserDetailsQueryHolder;
import com.teldarel.app.data.models.UserDetails;
import com.teldarel.app.views.EmptyRelativeLayout;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class TeamMembersFragment extends AppListFragment
        implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {

    private AuthSession account = null;
    /**
     * The query from the latest successful event; it stays null until one arrives, and search
     * changes do nothing until then.
     */
    private Query<UserDetails> query = null;
    /**
     * Owned by this fragment and closed in setResults; ContactAdapter is handed the same list.
     */
    private LazyList<UserDetails> results = null;
    private ContactAdapter adapter = null;
    private EmptyRelativeLayout emptyLayout = null;
    private SearchView searchView = null;
    /**
     * The member whose note is being edited, held weakly; if it is collected before the result
     * arrives, the entered note is dropped.
     */
    private WeakReference<UserDetails> pendingMember = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // Closes the current lazy list before the fragment goes away.
        setResults(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_team_members, container, false);
        emptyLayout = (EmptyRelativeLayout) root.findViewById(android.R.id.empty);

        View loginButton = emptyLayout.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AuthManager.getInstance().launchLogin(getActivity());
            }

        });

        TextView loadingMessage = (TextView) emptyLayout.findViewById(R.id.loading_message);
        loadingMessage.setText(R.string.loading_team_members);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ContactAdapter(this);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the loader until a UserDetailsQueryHolder event reports the fetch state.
        emptyLayout.showLoading();
        refreshMembers();
    }

    @Override
    public void onPause() {
        super.onPause();
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.team_members_fragment, menu);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Refresh passes true to fetchTeamMembers, while each resume passes false.
                DataManager.getInstance().fetchTeamMembers(true);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Reads from the same lazy list the adapter was given, so the position matches the tapped
        // row.
        UserDetails member = results.get(position);
        EventBus.getDefault().post(new FragmentRequest(
                ProfileFragment.newInstance(member.getUserId(), member.getFirstName())));
    }

    void editNote(UserDetails member) {
        pendingMember = new WeakReference<UserDetails>(member);
        /* 12 identifies the team member note edit in the resulting TextEntryResult */
        TextEntryDialogFragment.showEntryDialogWithText(
                12, getFragmentManager(), R.string.text_entry_default_hint, member.getNote());
    }

    /**
     * With no session, the results are closed and cleared, the adapter is emptied and the login
     * prompt is shown.
     */
    private void refreshMembers() {
        account = AuthManager.getInstance().getSession();
        if (null == account) {
            setResults(null);
            updateAdapter();
            emptyLayout.showLoginPrompt();
        } else {
            DataManager.getInstance().fetchTeamMembers(false);
        }
    }

    /**
     * Closes the previous list before replacing it, because a greenDAO LazyList keeps its cursor
     * open until closed. Passing null only closes.
     */
    void setResults(LazyList<UserDetails> results) {
        if (this.results != null) {
            this.results.close();
            this.results = null;
        }
        this.results = results;
    }

    private void updateAdapter() {
        adapter.setMembers(results);
    }

    @Override
    public boolean onQueryTextChange(String newTerm) {
        if (null != query) {
            // Wraps the term in % on both sides and sets it on all three parameters, so "ann"
            // becomes "%ann%"; the query then reruns into a new lazy list.
            String searchTerm = '%' + newTerm + '%';
            query.setParameter(0, searchTerm);
            query.setParameter(1, searchTerm);
            query.setParameter(2, searchTerm);
            setResults(query.listLazy());
            updateAdapter();
        }
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String searchTerm) {
        // Submitting does nothing extra, since filtering already follows each change of the text.
        return true;
    }

    @Override
    public boolean onClose() {
        // Closing the search sets every parameter to a bare "%" and reruns the query.
        if (null != query) {
            query.setParameter(0, "%");
            query.setParameter(1, "%");
            query.setParameter(2, "%");
            setResults(query.listLazy());
            updateAdapter();
        }
        return true;
    }

    public void onEventMainThread(UserDetailsQueryHolder queryHolder) {
        if (queryHolder.fetching) {
            // With no query yet, the full-page loader shows; otherwise the action-bar spinner
            // shows over the current list.
            if (null == queryHolder.userDetailsQuery) {
                emptyLayout.showLoading();
            } else {
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
            }
        } else {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            emptyLayout.hideLoading();
        }
        // On error, or with no query, the current query and results stay as they were.
        if (queryHolder.hasError()) {
            ErrorMessages.showErrorToast(queryHolder);
        } else if (null != queryHolder.userDetailsQuery) {
            // forCurrentThread gives an instance of the query usable on the main thread, where the
            // search callbacks later set its parameters and rerun it.
            query = queryHolder.userDetailsQuery.forCurrentThread();
            setResults(query.listLazy());
        }
        updateAdapter();
    }

    public void onEventMainThread(ToggleData toggleResult) {
        if (toggleResult.hasError()) {
            ErrorMessages.showErrorToast(toggleResult);
        }
    }

    public void onEvent(TextEntryResult entry) {
        // Every TextEntryResult reaches this method, so it acts only on its own id of 12.
        if (entry.opId == 12) {
            UserDetails pendingMember = (null == this.pendingMember) ? null : this.pendingMember.get();
            if (!entry.cancelled && (null != pendingMember)) {
                // The note is trimmed and stamped with the current time before DataManager syncs
                // it; the reference below is cleared whether or not it was applied.
                pendingMember.setNote(entry.text.trim());
                pendingMember.setUpdated(System.currentTimeMillis());
                DataManager.getInstance().syncUserNote(pendingMember);
            }
            if (null != this.pendingMember) {
                this.pendingMember.clear();
                this.pendingMember = null;
            }
            // Redraws the rows so the note icon shows whether the member now has a note.
            adapter.notifyDataSetChanged();
        }
    }

}
