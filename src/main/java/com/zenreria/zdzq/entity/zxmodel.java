package com.zenreria.zdzq.entity;

/**
 * A stored record of a user: MoreActivity lists them and opens one as an article.
 */
public class zxmodel {
   public String user;
   public String img;
   public String title;
   public String content;
}
