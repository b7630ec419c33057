package com.priberex;

/**
 * Built by Main with the plugin; nothing calls anything else on it.
 */
public class ConvertConfig
{
  private final Main plugin;

  public ConvertConfig(Main plugin)
  {
    this.plugin = plugin;
  }
}
