/*
 * Deletes the file at the given path and discards the boolean result of the delete.
 */
package com.framework.common;

import java.io.File;

public class Common
{
    public static void deleteFile(String filePath)
    {
        new File(filePath).delete();
    }
}
