/*
 * Wraps the deletion of one conversation as an RxJava source. create captures the fragment and the
 * conversation, and each subscription passes both, with the emitter, to
 * MainSmsFragment.deleteConversation so that method can signal the subscriber.
 */
package com.cmcc.numberportable.fragment;

import com.cmcc.numberportable.bean.SmsConversation;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class DeleteConversationSubscriber implements ObservableOnSubscribe {

    private final MainSmsFragment fragment;
    private final SmsConversation conversation;

    private DeleteConversationSubscriber(MainSmsFragment fragment, SmsConversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    public static ObservableOnSubscribe create(MainSmsFragment fragment, SmsConversation conversation) {
        return new DeleteConversationSubscriber(fragment, conversation);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // This runs on every subscribe, so subscribing twice repeats the deletion for the same
        // captured conversation.
        MainSmsFragment.deleteConversation(fragment, conversation, emitter);
    }
}
