package com.rensaza.wangan;

import io.reactivex.functions.Consumer;

/**
 * Receives a Boolean result on behalf of the MainActivity it holds; accept currently does nothing
 * with it.
 */
class MainActivityConsumer implements Consumer<Boolean> {

    final MainActivity mainActivity;

    MainActivityConsumer(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void accept(Boolean granted) throws Exception {
    }

}
