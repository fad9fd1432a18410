/*
 * Deletes files and directory trees in two separate ways. clearDirectory empties a directory and
 * calls deleteRecursively for each subdirectory, which in turn clears that subdirectory again; the
 * result reflects only the last entry handled. deletePath picks deleteFile or deleteDirectory.
 * deleteDirectory removes a tree depth first and gives up at the first entry it cannot delete.
 */
package app.core;

import java.io.File;

public class FileUtils {

  /**
   * 删除目录下的所有文件
   *
   * @param dirPath 指定目录路径
   * @return true - 成功； false - 失败
   */
  public static boolean clearDirectory(String dirPath) {
    boolean desc = false;
    // 判断目录是否存在
    File dirFile = new File(dirPath);
    // A missing path or a plain file yields false without deleting anything.
    if (!dirFile.exists()) {
      return false;
    }
    if (!dirFile.isDirectory()) {
      return false;
    }

    // list() gives names only, so each name is joined back onto dirPath below; a null list, as
    // when the directory cannot be read, returns false.
    String[] tempList = dirFile.list();
    File temp = null;
    if (tempList == null) {
      return false;
    }

    // The result reflects only the last entry handled, so an earlier failed delete can still end
    // in true.
    for (String fileName : tempList) {
      // 以文件分隔符结尾的
      if (dirPath.endsWith(File.separator)) {
        temp = new File(dirPath + fileName);
      } else {
        // For "/data/a" and entry "x" this builds "/data/a/x"; a path that already ends in a
        // separator gets no second one.
        temp = new File(dirPath + File.separator + fileName);
      }

      if (temp.isFile()) {
        desc = temp.delete();
      }
      // A subdirectory is emptied here and then again inside deleteRecursively before it is
      // deleted; the non-short-circuit & makes the delete run even when clearing reports false.
      if (temp.isDirectory()) {
        // 删除子文件夹里面的内容，再删除空文件夹
        desc = clearDirectory(dirPath + "/" + fileName) & deleteRecursively(dirPath + "/" + fileName);
      }
    }

    // An empty directory returns false, since desc never leaves its initial value.
    return desc;
  }

  /**
   * 递归删除某一指定文件夹下的所有文件，该目录不论是否为空都行
   *
   * @param dirPath 指定目录路径
   * @return true - 成功； false - 失败
   */
  public static boolean deleteRecursively(String dirPath) {
    // The return value of clearDirectory is ignored; success depends only on removing the
    // directory itself, which fails if anything is left.
    try {
      clearDirectory(dirPath);
      File directory = new File(dirPath);
      return directory.delete();
    } catch (Exception e) {
      // Any exception, such as a SecurityException from a File call, is printed and reported as
      // false.
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 删除文件，返回是否删除成功
   *
   * @param path 文件的绝对路径
   * @return 是否删除成功
   */
  public static boolean deletePath(String path) {
    File file = new File(path);
    if (!file.exists()) {
      return false;
    }
    // Anything that exists and is not a plain file goes to deleteDirectory, which itself returns
    // false when the path is not a directory.
    if (file.isFile()) {
      return deleteFile(path);
    } else {
      return deleteDirectory(path);
    }
  }

  /** 删除目录（文件夹）以及目录下的文件
   * @param path String 被删除目录的文件路径
   * @return boolean 目录删除成功返回true，否则返回false
   */
  public static boolean deleteDirectory(String path) {
    //如果path不以文件分隔符结尾，自动添加文件分隔符
    if (!path.endsWith(File.separator)) {
      // A trailing separator is added so the same path string works for both exists() and
      // delete().
      path = path + File.separator;
    }
    File dirFile = new File(path);
    if (!dirFile.exists() || !dirFile.isDirectory()) {
      return false;
    }
    // Starts true so an empty directory skips the loop and is deleted directly, giving true,
    // unlike clearDirectory.
    boolean flag = true;
    //删除文件夹下的所有文件(包括子目录)
    File[] files = dirFile.listFiles();
    // listFiles() returns null when the directory cannot be read; the directory is then kept and
    // false is returned.
    if (files == null) {
      return false;
    }
    // Stops at the first failure; entries after it are left in place and the directory itself is
    // kept.
    for (int i = 0; i < files.length; i++) {
      //删除子文件
      if (files[i].isFile()) {
        flag = deleteFile(files[i].getAbsolutePath());
        if (!flag) {
          break;
        }
      }
      //删除子目录
      else {
        // Recursion passes absolute paths, so nested levels do not depend on how the top path was
        // written.
        flag = deleteDirectory(files[i].getAbsolutePath());
        if (!flag) {
          break;
        }
      }
    }
    if (!flag) {
      return false;
    }
    //删除当前目录
    return dirFile.delete();
  }

  /** 删除单个文件
   * @param filePath  被删除文件的路径
   * @return  文件删除成功返回true，否则返回false
   */
  public static boolean deleteFile(String filePath) {
    File file = new File(filePath);
    // Returns false for a directory or a missing path instead of deleting it.
    if (file.isFile() && file.exists()) {
      return file.delete();
    }
    return false;
  }

}
