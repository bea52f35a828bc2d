package com.allenex.lib.live_module.utils.lottery;

import com.allenex.lib.live_module.livesocket.LotteryMessage;

/**
 * The lottery box over the live room: shown when a lottery message arrives, with its loading and
 * error states.
 */
public interface ILotteryView {

    void showLotteryBox(LotteryMessage lotteryMessage);

    void showLotterNetError();

    void showLotterLoading();

    void hideLotteryView();
}
