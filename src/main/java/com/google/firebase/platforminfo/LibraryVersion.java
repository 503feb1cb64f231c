package com.google.firebase.platforminfo;

/** A library's name and version; LibraryVersionImpl holds them. */
public abstract class LibraryVersion {}
