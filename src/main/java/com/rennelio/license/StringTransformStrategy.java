/*
 * Derives edit operations that turn a source into a target, and replays them on a source.
 */
package com.rennelio.license;

import com.rennelio.license.operations.Operation;

import java.util.List;

interface StringTransformStrategy {
    List<Operation> getSuitableOperations(String source, String target);
    String transform(String source, List<Operation> operations);
}
