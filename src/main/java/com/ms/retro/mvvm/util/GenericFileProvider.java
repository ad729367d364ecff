package com.ms.retro.mvvm.util;

import android.support.v4.content.FileProvider;

/**
 * FileProvider for file sharing.
 */
public class GenericFileProvider extends FileProvider{
}
