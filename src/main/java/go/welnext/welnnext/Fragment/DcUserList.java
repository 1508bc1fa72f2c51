/*
 * Shows the DC agents for the session's dc_id in a vertical RecyclerView, with a floating button
 * that swaps in the AddDcUser screen. onCreate creates one list, and the adapter holds it by
 * reference. onCreateView builds the views and starts a GET request; its response adds the parsed
 * agents to that list and calls notifyDataSetChanged. Each row has a menu button that opens a
 * popup, and each popup item shows a toast.
 */
package go.welnext.welnnext.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Models.DcAgentList;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DcUserList extends Fragment implements View.OnClickListener {

    private static final String TAG_DCUSER_LIST = "dcUserList";
    FloatingActionButton fabButton;
    public JSONArray mJsonArray;
    public JSONObject mJsonObject;
    public String userTypeId ;
    StringRequest mStringRequest;
    RequestQueue mRequestQueue;
    SessionManager sessionManager;
    public HashMap<String, String> userMap;
    JsonObjectRequest mJsonObjectRequest;
    RecyclerView recyclerView;
    UserListAdapter mAdapter;
    ArrayList<DcAgentList> agentList;




    public DcUserList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getActivity());
        userMap = sessionManager.getUserDetails();
        // userTypeId is sent as dc_id, so the list holds only this DC's agents.
        userTypeId = userMap.get("user_type_id");
        // Created once per fragment instance; the adapter and getDcAgentList share this same
        // object, which is how a response reaches the screen.
        agentList = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.dc_user_list,container,false);
        fabButton = (FloatingActionButton) view.findViewById(R.id.fab);
        fabButton.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.dc_user_recycler_view);

        // setHasFixedSize only says that item changes do not resize the RecyclerView itself; the
        // list contents can still change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new UserListAdapter(agentList);
        recyclerView.setAdapter(mAdapter);

        // Called on each onCreateView after the adapter is set, so notifyDataSetChanged in the
        // response has an adapter to refresh.
        getDcAgentList();
        return view;
    }

    public class UserListAdapter extends RecyclerView.Adapter<UserListHolder> {

        ArrayList<DcAgentList> dcAgentList;

        /**
         * Stores the reference rather than a copy, so later additions to agentList appear after a
         * notify.
         */
        public UserListAdapter(ArrayList<DcAgentList> agentList){
            dcAgentList = agentList;

        }


        @Override
        public UserListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent without attaching it keeps the row's layout params and
            // leaves the attaching to RecyclerView.
            View v = getActivity().getLayoutInflater().inflate(R.layout.dc_user_list_view_holder, parent, false);
            return new UserListHolder(v);
        }

        /**
         * position is captured as final for the click listener, so the popup gets the row's
         * position at bind time.
         */
        @Override
        public void onBindViewHolder(final UserListHolder holder, final int position) {

                holder.agentNameTv.setText(dcAgentList.get(position).getAgentName());
                holder.agentAddressTv.setText(dcAgentList.get(position).getAgentAddress());
                holder.agentMobileTv.setText(dcAgentList.get(position).getAgentMobileNumber());
                holder.agentEmailTv.setText(dcAgentList.get(position).getAgentEmail());

            holder.listMenuImgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopUpMenu(holder.listMenuImgBtn,position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return dcAgentList.size();
        }
    }

    public class UserListHolder extends RecyclerView.ViewHolder {

        TextView agentNameTv, agentEmailTv, agentMobileTv, agentAddressTv, agentIdTv;
        ImageButton listMenuImgBtn;

        public UserListHolder(View itemView) {
            super(itemView);
            listMenuImgBtn = (ImageButton) itemView.findViewById(R.id.dc_list_menu_imgBtn);
            agentNameTv = (TextView) itemView.findViewById(R.id.agent_name_list);
            agentEmailTv = (TextView) itemView.findViewById(R.id.agent_email_list);
            agentAddressTv = (TextView) itemView.findViewById(R.id.agent_address_list);
            agentMobileTv = (TextView) itemView.findViewById(R.id.agent_mobile_list);
        }


    }


    /**
     * Each popup gets its own DcListMenu, which carries the row position.
     */
    private void showPopUpMenu(View view, int position) {

        PopupMenu popupMenu = new PopupMenu(view.getContext(),view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.dc_list_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new DcListMenu(position));
        popupMenu.show();

    }

    public class DcListMenu implements PopupMenu.OnMenuItemClickListener {

        private int position;

        public DcListMenu(int position){
            this.position = position;
        }

        /**
         * Returning true marks the click as handled; false for unknown ids leaves the click
         * unhandled.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch(menuItem.getItemId()){
                case R.id.edit_agent:
                    Toast.makeText(getActivity(),"Edit agent", Toast.LENGTH_SHORT).show();
                    return true;

                case R.id.active_agent:
                    Toast.makeText(getActivity(), "Active agent", Toast.LENGTH_SHORT).show();
                    return true;

                case R.id.in_active_agent:
                    Toast.makeText(getActivity(), "Inactive agent", Toast.LENGTH_SHORT).show();
                    return true;

                default:
                    return false;
            }
        }
    }



    public void getDcAgentList() {

        // Uses the same shared Volley queue as the rest of the app, with the response delivered on
        // the main thread.
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        String getUrl = "https://api.backend.example/mobileapi/getAllDCUserList?key=YOUR_API_KEY&dc_id=" + userTypeId;

        mStringRequest = new StringRequest(Request.Method.GET, getUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject responseObject = new JSONObject(response);

                    // Only a status of "200" adds rows; otherwise the list keeps what it had, and
                    // the notify below redraws it unchanged.
                    if (responseObject.getString("status").equals("200")) {
                        mJsonArray = responseObject.getJSONArray("dcUserList");

                        // Entries are appended to the list created in onCreate, and nothing here
                        // clears it first. A missing key stops the loop, and the rows added before
                        // it stay.
                        for (int i =0;i<mJsonArray.length();i++) {
                            DcAgentList agentListObject = new DcAgentList();
                            mJsonObject = mJsonArray.getJSONObject(i);

                            agentListObject.setAgentName(mJsonObject.getString("name"));
                            agentListObject.setAgentAddress(mJsonObject.getString("address"));
                            agentListObject.setAgentMobileNumber(mJsonObject.getString("contact"));
                            agentListObject.setAgentEmail(mJsonObject.getString("email"));
                            agentListObject.setAgentId(mJsonObject.getString("user_id"));
                            agentList.add(agentListObject);
                        }
                    }

                }
                catch (Exception e){

                }
                // This call sits outside the try, so the adapter refreshes even if parsing stopped
                // partway.
                mAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity is null once the fragment is detached; the check keeps the toast
                // from being built without a context.
                if (getActivity() != null) Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                error.printStackTrace();

            }
        });

        mRequestQueue.add(mStringRequest);

    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.fab) {

            AddDcUser addDcUserFragment = new AddDcUser();
            // replace removes this list from R.id.frame. commitAllowingStateLoss lets the change
            // go through even after the activity has saved its state, in which case the change is
            // not restored.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.replace(R.id.frame, addDcUserFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
