package com.jh.news.news.activity;

/**
 * 视频新闻正文页
 */
public class NewsContentActivity_forVideo extends NewsContentActivity {
}
