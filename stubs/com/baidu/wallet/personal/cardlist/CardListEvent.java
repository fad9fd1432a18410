// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.cardlist): event key class of the card list answers.
package com.baidu.wallet.personal.cardlist;

public class CardListEvent {
}
