/*
 * Groups checks on the runtime environment: the CPU ABI list, a native Xposed status, installed
 * qihoo.magic packages that request the app's permission, the files directory path, and a named
 * local socket. The robot native library loads when the object is first used, before getXposedStat
 * can run. isEnvironmentAbnormal combines the path, package and socket checks with a short-circuit
 * OR. The socket field keeps the bound socket for the life of the process.
 */
package com.dordator.robotblast.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.LocalServerSocket
import android.os.Build

import java.io.IOException
import java.util.regex.Pattern

object DetectExceptionUtils {

    @Volatile
    private var socket: LocalServerSocket? = null

    /**
     * Comes from the robot native library; only a return value of 2 counts as detected.
     */
    private external fun getXposedStat(): Int

    init {
        System.loadLibrary("robot")
    }

    /** 当前设备是否为 x86 CPU 架构 */
    fun isX86(): Boolean {
        return getAbiList().contains("x86", ignoreCase = true)
    }

    /** 当前设备是否安装有 Xposed */
    fun isXposedDetected(): Boolean {
        val stat = getXposedStat()
        val isDetected = stat == 2
        return isDetected
    }

    /** 是否有 HookMagic 的权限设置 */
    @SuppressLint("QueryPermissionsNeeded")
    fun hasMagicPackage(context: Context): Boolean {
        val pm = context.packageManager
        val pis = pm.getInstalledPackages(0)
        // An empty package list is itself treated as abnormal and returns true.
        if (pis.isEmpty()) {
            return true
        }

        val packageList = mutableListOf<PackageInfo>()

        pis.forEach { pi ->
            if (pi.packageName.contains("qihoo.magic")) {
                packageList.add(pi)
            }
        }

        // Each candidate is queried again with GET_PERMISSIONS; a null permission array counts as
        // false.
        val magicPackage = packageList.firstOrNull { pi ->
            val hasPermission: Boolean = context.packageManager.getPackageInfo(
                pi.packageName,
                PackageManager.GET_PERMISSIONS
            )
                .requestedPermissions
                ?.contains("com.dordator.robotblast.permission") == true
            hasPermission
        }

        val hasPackage: Boolean = magicPackage != null
        return hasPackage
    }

    /** 获取当前设备的 abi (应用二进制接口) 列表 */
    fun getAbiList(): String {
        val abiList = Build.SUPPORTED_ABIS
        val abiSb = StringBuilder()

        abiList.forEach { abi ->
            abiSb.append(abi).append(",")
        }
        return runCatching {
            // Removes the trailing comma, so "arm64-v8a,armeabi-v7a," becomes
            // "arm64-v8a,armeabi-v7a". With no ABIs, the end index is -1, the call throws, and the
            // result is "".
            abiSb.toString().substring(0, abiSb.toString().length - 1)
        }.getOrDefault("")
    }

    /** 尝试占用指定名称的本地 socket，若已被其他进程占用则返回 true */
    fun isSocketTaken(socketName: String): Boolean {
        var isTaken = false
        // Once this process holds the socket, later calls return false without binding again. A
        // failed bind leaves socket null, so the next call tries again.
        if (socket == null) {
            try {
                socket = LocalServerSocket(socketName)
            } catch (e: IOException) {
                isTaken = true
            }
        }

        return isTaken
    }

    /**
     * 检测运行环境
     *
     * @param context 应用上下文实体
     *
     * @return true-数据目录异常、处于 999 用户空间、存在 Hook Magic 或 socket 已被占用，false-否
     */
    @SuppressLint("SdCardPath")
    fun isEnvironmentAbnormal(context: Context): Boolean {
        // 判断数据目录是否为正常安装路径
        var isDoubleApp = context.filesDir.absolutePath == "/data/data/com.dordator.robotblast/files"

        if (!isDoubleApp) {
            // For example, "/data/user/0/com.dordator.robotblast/files" matches here (any numeric user).
            isDoubleApp = Pattern.matches(
                "^/data/user/[0-9]+/com\\.dordator\\.robotblast/files$",
                context.filesDir.absolutePath
            )
        }
        // 判断有无 Hook Magic 环境
        val hasHookMagic = DetectExceptionUtils.hasMagicPackage(context)

        // socket 仅在前面的检查都通过时才尝试占用
        return !isDoubleApp || context.filesDir.absolutePath.contains("999") || hasHookMagic || isSocketTaken("robotLast")
    }
}
