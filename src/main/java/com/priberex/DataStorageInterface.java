/*
 * Declares one lookup that returns player data for an int, or throws DataStorageException.
 */
package com.priberex;

public abstract interface DataStorageInterface
{
  public abstract PlayerDataInterface BlockPlaceData(int paramInt) throws DataStorageException;
}
