package com.welvonor.vu.player.player.parent.dialogfragment;

import app.network.ApiClient;

import app.player.ActivityTheme;

import retrofit2.Callback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.ProgramRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpgResponse;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Full-screen catch-up EPG list for one stream. Programs are grouped under date header rows, and
 * only archived programs can be picked.
 */
public class FullEpgDlgFragment extends DialogFragment {

    // Lista exibida no adapter, com separadores de data
    public List<CatchUpEpg> epgList;
    
    // Lista recebida da API
    public List<CatchUpEpg> loadedEpgs;

    public ProgramRecyclerAdapter epgAdapter;
    public LiveVerticalGridView gridView;
    public PreferenceHelper sessionHelper;


    public ProgressBar progressBar;
    public Context context;
    public String streamId;

    public EpgSelectionListener selectionListener;

    public String channelName;


    /**
     * Receives the shown list (date headers included) and the position of the picked programme.
     */
    public interface EpgSelectionListener {
        void onEpgSelected(List<CatchUpEpg> epgList, int position);
    }

    /**
     * Shows the progress bar and requests the EPG with the stored server credentials. Every
     * outcome hides the bar again.
     */
    private void loadEpgs() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            Call<CatchUpEpgResponse> call = ApiClient.getService(sessionHelper.getServerUrl()).getXtreamEpgSimpleDataTable(sessionHelper.getUsername(), sessionHelper.getPassword(), streamId);
            call.enqueue( new Callback<CatchUpEpgResponse>() {
                @Override
                public void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {
                    // The user may have closed the dialog while the request ran.
                    if (!isAdded()) return;
                    // An empty listing is treated like a failure: the dialog closes with a "No
                    // EPG" toast and loadedEpgs becomes an empty list.
                    if (response.body() != null && response.body().getEpg_listings().size() != 0){
                        loadedEpgs = response.body().getEpg_listings();
                        showEpgs(loadedEpgs);
                    } else {
                        loadedEpgs = new ArrayList();
                        progressBar.setVisibility(View.GONE);
                        dismiss();
                        Toast.makeText(getContext(), "No EPG", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<CatchUpEpgResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    dismiss();
                    Toast.makeText(getContext(), "No EPG", Toast.LENGTH_SHORT).show();
                    loadedEpgs = new ArrayList<>();
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while building or enqueueing the call take the same path as a
            // failed request.
            dismiss();
            Toast.makeText(getContext(), "No EPG", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            loadedEpgs = new ArrayList<>();
        }


    }


    public static FullEpgDlgFragment newInstance(Context context, String streamId, String channelName) {
        FullEpgDlgFragment fragment = new FullEpgDlgFragment();
        fragment.context = context;
        fragment.streamId = streamId;
        fragment.channelName = channelName;
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Builds epgList from epgs in their given order. A header row goes before the first program
     * and wherever the date differs from the previous program, so unsorted input can repeat a
     * day's header.
     */
    public void showEpgs(List<CatchUpEpg> epgs) {
        // Transformar EPGs (adicionar separadores de data)
        epgList = new ArrayList<>();
        String lastDate = null;
        
        for (CatchUpEpg epg : epgs) {
            // The day comes from the start time shifted by PurpleApp.SERVER_OFFSET in getTime()
            // units, so a program near midnight can land on the neighbouring day.
            String epgDate = ActivityTheme.formatTime("yyyy-MM-dd", ActivityTheme.parseDate("yyyy-MM-dd HH:mm:ss", epg.getStart()).getTime()+ PurpleApp.SERVER_OFFSET);

            if (lastDate == null) {       // Se for o primeiro EPG
                // Header rows carry epg_id Integer.MAX_VALUE, an empty title and has_archive 0,
                // plus the times of the first program of their day. Clicking one shows the
                // cannot-play toast.
                CatchUpEpg epgTemp = new CatchUpEpg();
                epgTemp.setEpg_id(Integer.MAX_VALUE);
                epgTemp.setTitle("");
                epgTemp.setHas_archive(0);
                epgTemp.setNow_playing(0);
                epgTemp.setStart(epg.getStart());
                epgTemp.setEnd(epg.getEnd());
                epgTemp.setStop_timestamp(epg.getStop_timestamp());
                epgTemp.setStart_timestamp(epg.getStart_timestamp());
                epgList.add(epgTemp);
                lastDate = epgDate;
            }
            // Adiciona o header de data se mudou o dia
            if (!epgDate.equals(lastDate)) {
                CatchUpEpg epgTemp = new CatchUpEpg();
                epgTemp.setEpg_id(Integer.MAX_VALUE);
                epgTemp.setTitle("");
                epgTemp.setHas_archive(0);
                epgTemp.setNow_playing(0);
                epgTemp.setStart(epg.getStart());
                epgTemp.setEnd(epg.getEnd());
                epgTemp.setStop_timestamp(epg.getStop_timestamp());
                epgTemp.setStart_timestamp(epg.getStart_timestamp());
                epgList.add(epgTemp);
                lastDate = epgDate;
            }
            epg.getNow_playing();
            // Adiciona o EPG normal
            epgList.add(epg);

        }

        // Atualizar adapter
        epgAdapter.setItems(epgList);

        // Scroll to current program
        int currentPosition = ActivityTheme.getCurrentIndex(epgList);
        // The index is into epgList with headers included, which matches the adapter positions.
        gridView.setSelectedPosition(currentPosition);
        gridView.requestFocus();

        progressBar.setVisibility(View.GONE);

    }
    public void setListener(EpgSelectionListener listener) {
        this.selectionListener = listener;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The listener is kept only in a field: a dialog the system recreates has none and closes.
        if (selectionListener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_full_epg, container, false);

        // Inicializar helpers
        sessionHelper = new PreferenceHelper(context);

        // TextView do nome do canal
        TextView txtCatchupContent = rootView.findViewById(ViewIds.txt_name);
        txtCatchupContent.setText(channelName);

        // GridView e ProgressBar
        gridView = rootView.findViewById(ViewIds.catch_up_list);
        progressBar = rootView.findViewById(ViewIds.progress_bar);


        // Callback para clique
        Function2<CatchUpEpg, Integer, Unit> onItemClick = (epg, position) -> {
            if (epg.getHas_archive() == 1) {
                // Dismisses before notifying. The listener receives the Integer passed with the
                // item and the full epgList, headers included.
                dismiss(); // Fecha o diálogo quando um item com arquivo é clicado
                if (selectionListener != null) {
                    // Notifica a listener sobre a seleção do item
                    selectionListener.onEpgSelected(epgList, position);
                }
            } else    Toast.makeText(context,  "This program can not be play.", Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        };

        // Inicializar o adapter
        epgAdapter = new ProgramRecyclerAdapter(context, new ArrayList<>(), AppHelper.getTimeFormat(context), onItemClick);
        gridView.setAdapter(epgAdapter);

        // Configurar o LeanbackGridView para seleção automática
        gridView.setSelectedPosition(0);
        gridView.setNumColumns(1); // Uma coluna por linha
        gridView.setPreserveFocusAfterLayout(true);

        // Listener para gerenciar a seleção
        View[] selectedView = {null};
        // The one-element array lets the callback keep the previous row across calls, so only one
        // row is marked selected at a time.
        gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {
                // Desselecionar visualmente a última seleção
                if (selectedView[0] != null) {
                    selectedView[0].setSelected(false);
                }

                // Atualizar a visualização como selecionada. The list is empty (child null) until
                // the EPG arrives.
                if (child == null) return;
                selectedView[0] = child.itemView;
                child.itemView.setSelected(true);
            }
        });
        // Called last because the request callbacks use progressBar, epgAdapter and gridView,
        // which are set above.
        loadEpgs();
        return rootView;
    }
}
