package com.welvonor.vu.player.player.parent.apps;

import com.welvonor.vu.player.player.parent.remote.GetDataRequest;

import org.json.JSONObject;

// Listener vazio para requisições sem callback
class NoOpResponseListener implements GetDataRequest.OnGetResponseListener {
    final LoginActivity activity; // Referência à atividade de login

    /**
     * Every response is discarded, whatever its requestId and even when it is null.
     */
    public NoOpResponseListener(LoginActivity act) {
        this.activity = act;
    }

    // Não faz nada quando recebe a resposta
    @Override
    public void OnGetResponseResult(JSONObject object, int requestId) { }
}
