package com.elrivia.diagnostic.data.model;

/**
 * Game info carried by a detail block. No caller reads its fields; the detail screen uses
 * DetailItemResponse.GameInfo.
 */
public class GameInfo {
}
