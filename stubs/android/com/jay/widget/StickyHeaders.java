package com.jay.widget;

/**
 * Stand-in for qiujayen's sticky-layoutmanager (not served here): implemented by an adapter to
 * say which adapter positions are section headers that stick to the top while their section is
 * on screen.
 */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
