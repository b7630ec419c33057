package com.priberex;

/**
 * Thrown by a DataStorageInterface when player data cannot be read.
 */
public class DataStorageException extends Exception
{
  private static final long serialVersionUID = 1L;
}
