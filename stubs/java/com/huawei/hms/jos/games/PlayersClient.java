package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS players client: the player is the signed-in account. */
public class PlayersClient {
    public Task<Player> getGamePlayer() {
        if (AccountAuthManager.signedInAccount == null) {
            return new Task<>(null, new ApiException(new Status(AccountAuthManager.SIGN_IN_REQUIRED, "sign in required", null)));
        }
        return new Task<>(new Player(AccountAuthManager.signedInAccount), null);
    }
}
